/*
 * Main activity that hosts the library front page and the account view and switches between them
 * by view mode. changeViewMode is the only path to a switch. It refuses a switch to the current
 * mode or one requested while switchingView is set. Otherwise it moves the shown view from the
 * bottom holder into the top holder, puts the new view in the bottom holder and fades that holder.
 * GlobalToolBar requests switches through MainActivityInterface and keeps its buttons in step with
 * getViewMode. onCreate sets lifecycle hooks, analytics and the views before starting the splash
 * computations; the static State is updated in onResume, onPause and onDestroy.
 */
package com.valnomex.wl.global;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.valnomex.datainterface.sdcard.PapHashData;
import com.valnomex.reader.anim.StAnim;
import com.valnomex.wl.global.async.ObjectAsyncTask;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;
import com.valnomex.wl.view.account.AccountMainView;
import com.valnomex.wl.view.store.FrontPage;

import unnamed.ConfigChangeTodo;
import unnamed.FinishAccountViewChange;
import unnamed.FinishGalleryViewChange;
import unnamed.FinishMagLibViewChange;
import unnamed.ResumeTodo;
import unnamed.SplashComputationsCallback;
import unnamed.SplashScreenClickListener;

public class MainActivityBase extends RttnActivity implements MainActivityInterface {
	/**
	 * Where the main activity is in its life: DEAD until its first onResume and after onDestroy,
	 * VISIBLE from onResume to onPause, INVISIBLE after onPause.
	 */
	public enum AppState { DEAD, INVISIBLE, VISIBLE }

	public GlobalToolBar toolbar;
	public FrontPage magLibView;
	public AccountMainView accountView;
	/**
	 * viewHolderBottom holds the current mode's view at child index 0; each switch moves that view
	 * into viewHolderTop.
	 */
	public RelativeLayout viewHolderTop, viewHolderBottom;
	
	private int viewMode = MainActivityInterface.VIEW_MAGLIB;
	/**
	 * Set by changeViewMode when a switch starts and not cleared in this class; while it is true,
	 * every switch request returns false.
	 */
	public boolean switchingView = false;
	
	/**
	 * Static, so it reflects the latest lifecycle event of whichever instance ran last.
	 */
	public static MainActivityBase.AppState State = MainActivityBase.AppState.DEAD;
	/**
	 * Set true when back leaves the activity from the library view.
	 */
	public static boolean reloadList = false;
	public static String androidId;
	
	/**
	 * finish runs synchronously first; only then is the bottom holder faded with arguments 300,
	 * 0.3 and 1.
	 */
	private void animateViewChange(boolean left, Runnable finish) {
		finish.run();
		StAnim.fadeView(viewHolderBottom, 300, 0.3f, 1f, null);
	}

	/**
	 * Expects a child at index 0 of the bottom holder. The old view is removed from the bottom
	 * holder before it is added to the top one, because a view can have only one parent.
	 */
	private void changeToAccount(boolean left) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		View oldView = viewHolderBottom.getChildAt(0);
		viewHolderBottom.removeAllViews();
		viewHolderTop.addView(oldView, lp);
		
		RelativeLayout.LayoutParams lp_2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		viewHolderBottom.addView(accountView, lp_2);
		animateViewChange(left, new FinishAccountViewChange(this));
	}
	
	private void changeToGallery(boolean left) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		View oldView = viewHolderBottom.getChildAt(0);
		viewHolderBottom.removeAllViews();
		viewHolderTop.addView(oldView, lp);
		RelativeLayout.LayoutParams lp_2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		animateViewChange(left, new FinishGalleryViewChange(this));
	}
	
	private void changeToMagLib(boolean left) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		View oldView = viewHolderBottom.getChildAt(0);
		viewHolderBottom.removeAllViews();
		viewHolderTop.addView(oldView, lp);
		
		RelativeLayout.LayoutParams lp_2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		viewHolderBottom.addView(magLibView, lp_2);
		animateViewChange(left, new FinishMagLibViewChange(this));
	}
	
	private ConfigRunnable generateTodoOnConfigChange() {
		return new ConfigChangeTodo(this);
	}
	
	private Runnable generateTodoOnResume() {
		return new ResumeTodo(this);
	}

	private View.OnClickListener getSplashScreenClickListener() {
		return new SplashScreenClickListener(this);
	}

	/**
	 * Order matters here. The account view is built from the front page, and the toolbar needs it
	 * before an account click. The front page goes into the bottom holder because viewMode starts
	 * at VIEW_MAGLIB and every switch reads child 0 there.
	 */
	private void initActivity() {
		setContentView(R.layout.wl_main);
		
		RelativeLayout splash = (RelativeLayout) findViewById(R.id.wl_splash_screen);
		splash.setOnClickListener(getSplashScreenClickListener());
		
		toolbar = new GlobalToolBar(this, null);
		toolbar.setId(1);
		toolbar.setMainActivity(this);
		
		viewHolderTop = new RelativeLayout(this);
		viewHolderBottom = new RelativeLayout(this);

		magLibView = new FrontPage(getApplicationContext());
		accountView = new AccountMainView(magLibView, getApplicationContext(), null);
		toolbar.setAccMainView(accountView);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		viewHolderBottom.addView(magLibView, lp);
	}
	
	private void initSplashComputations() {
		SplashComputationsCallback callback = new SplashComputationsCallback(this);
		new ObjectAsyncTask(callback, null);
	}

	@Override
	public boolean changeViewMode(int newViewMode) {
		boolean success = false;
		
		// Refuses the switch when the mode is unchanged or a switch is under way; the caller sees
		// false and fixes its button state.
		if (newViewMode != viewMode && !switchingView) {
			switchingView = true;
			success = true;

			// Direction follows the numeric order of modes: library (0) to account (1) gives left
			// = true, and account back to library gives false.
			boolean left = (newViewMode > viewMode);
			viewMode = newViewMode;
			// A mode outside the three constants still updates viewMode, returns true and leaves
			// switchingView set, with no view change.
			switch (viewMode) {
			case MainActivityInterface.VIEW_MAGLIB:
				changeToMagLib(left);
				break;
			case MainActivityInterface.VIEW_ACCOUNT:
				changeToAccount(left);
				break;
			case MainActivityInterface.VIEW_SEARCH:
				changeToGallery(left);
				break;
			}
		}
		
		return success;
	}
	
	@Override
	public void forceReload() {
		// The stored "cat_find_all" object is removed first, ahead of the front page's forced
		// clear and update.
		PapHashData.deleteObject("cat_find_all");
		magLibView.clearAndForceUpdate();
		if (viewMode == MainActivityInterface.VIEW_ACCOUNT) {
			accountView.reloadInstantList(getApplicationContext());
		}
		
		// Returns to the library through the toolbar so its buttons follow the mode; if a switch
		// is still in progress, the toolbar only unchecks library.
		if (viewMode != MainActivityInterface.VIEW_MAGLIB) {
			toolbar.onMagLibClick();
		}
	}
	
	@Override
	public FrontPage getMagLibView() {
		return magLibView;
	}

	@Override
	public MainActivityBase getMainActivityBase() {
		return this;
	}
	
	@Override
	public int getViewMode() {
		return viewMode;
	}

	@Override
	public void onBackPressed() {
		// In the library, the front page gets the back press first; only when it returns false
		// does the activity set reloadList and take default back handling. In any other mode back
		// returns to the library.
		if (viewMode == MainActivityInterface.VIEW_MAGLIB) {
			if (!magLibView.onBackPress()) {
				reloadList = true;
				super.onBackPressed();
			}
		} else {
			toolbar.onMagLibClick();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces RttnActivity's tag so lifecycle logs name this class.
		TAG = "MainActivity_Base";
		
		// Registered as the current activity before the stored login is loaded; SimpleWebViewPopup
		// reads it back in onStop.
		Ton.get().setCurrentActivity(this);
		androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID); 

		Ton.get().loginUserFromPapHash();
		
		// Initialize GA and report the app start
		Ton.stGA().initialize(this);
		Ton.stAT().sendGlobal(new HitBuilders.EventBuilder("App Started", "Name").setLabel(Ton.stSettingsManager().getAppName()).build());
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MainActivityBase.this);
		// Only the key's presence matters: the stored value is false, but every later start finds
		// the key and reports "No"; commit writes synchronously.
		if (!sp.contains("first_run")) {
			sp.edit().putBoolean("first_run", false).commit();
			Ton.stAT().send(new HitBuilders.EventBuilder("App Started", "First Time?").setLabel("Yes").build());
		} else {
			Ton.stAT().send(new HitBuilders.EventBuilder("App Started", "First Time?").setLabel("No").build());
		}
		
		// Hooks are set before the views are built; RttnActivity runs the resume hook after
		// super.onResume and the config hook from onConfigurationChanged.
		setTodoOnResume(generateTodoOnResume());
		setTodoOnConfigurationChanged(generateTodoOnConfigChange());
		initActivity();
		// Runs after initActivity, so the views already exist when the computations start.
		initSplashComputations();
	}

	@Override
	public void onDestroy() {
		// Marked DEAD before pending analytics hits are flushed, which happens only if GA was
		// initialized.
		State = MainActivityBase.AppState.DEAD;
		if (Ton.stGA().isInitialized()) {
			Ton.stGA().getGoogleAnalytics().dispatchLocalHits();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// The hardware search key opens the same dialog as the toolbar's search button and is
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			ret = true;
			toolbar.onSearchClick();
        } else {
        	ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
	
	@Override
	public void onPause() {
		// State changes before super.onPause, so it already reads INVISIBLE when RttnActivity runs
		// the pause hook.
		State = MainActivityBase.AppState.INVISIBLE;
		Ton.stAT().trackPauseMagazine();
		super.onPause();
	}
	
	@Override
	public void onResume() {
		// Set before super.onResume, so the resume hook installed in onCreate already sees
		// VISIBLE.
		State = MainActivityBase.AppState.VISIBLE;
		Ton.stAT().trackResumeMagazine();
		super.onResume();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Clears Ton's mainActivityInStatis flag when the activity starts again.
		if (Ton.get().mainActivityInStatis) {
			Ton.get().mainActivityInStatis = false;
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * Like forceReload, but it keeps the stored object and calls update() instead of a forced
	 * clear.
	 */
	public void refreshViews() {
		magLibView.update();
		if (viewMode == MainActivityInterface.VIEW_ACCOUNT) {
			accountView.reloadInstantList(getApplicationContext());
		}
		
		if (viewMode != MainActivityInterface.VIEW_MAGLIB) {
			toolbar.onMagLibClick();
		}
	}
}
