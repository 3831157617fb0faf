/*
 * Builds the top menu bar in code: a logo button on the left and, from the right edge inward,
 * search, account and library toggle buttons, each sized by the Sizes multiplier. Click listeners
 * are small objects built around this toolbar. The on*Click methods ask the main activity, through
 * MainActivityInterface, to switch view mode. They then set the toggles' checked states to match
 * the mode that actually holds. setMainActivity must be called before any click is handled, and
 * setAccMainView before an account switch succeeds; setFromWebMode and the disable methods replace
 * or remove listeners after construction.
 */
package com.valnomex.wl.global;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.valnomex.wl.library.R;
import com.valnomex.wl.view.account.AccountMainView;
import com.valnomex.wl.view.search.SearchDialogWL;

import unnamed.AccountClickListener;
import unnamed.HomeFromWebClickListener;
import unnamed.MagLibClickListener;
import unnamed.SearchClickListener;

public class GlobalToolBar extends RelativeLayout {

	private MainActivityInterface mainActivityInterface;
	private AccountMainView accMainView;
	
	private ToggleButton magLibButton, accountButton, searchButton;
	private Button logoButton;
	
	public GlobalToolBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViewLayout(context);
	}

	private View.OnClickListener getAccountClickListener() {
		return new AccountClickListener(this);
	}

	private OnClickListener getHomeClickListenerFromWeb() {
		return new HomeFromWebClickListener(this);
	}
	
	private View.OnClickListener getMagLibClickListener() {
		return new MagLibClickListener(this);
	}

	private View.OnClickListener getSearchClickListener() {
		return new SearchClickListener(this);
	}
	
	private void initViewLayout(Context context) {
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.menu_bar_bg));

		// setup logo button
		logoButton = new Button(context);
		logoButton.setBackgroundResource(R.drawable.toolbar_icon);
		// widthHeight holds the drawable's intrinsic width only; ratio is intrinsic height divided
		// by that width.
		float widthHeight = logoButton.getBackground().getIntrinsicWidth();
		float ratio = (float) logoButton.getBackground().getIntrinsicHeight() / widthHeight;
		// Height is fixed at 110 scaled units and width follows the drawable's aspect: a 200x100
		// drawable gives ratio 0.5, so with multiplier 1 the button is 220 wide and 110 high.
		LayoutParams paramsLogo = new LayoutParams(
				(int) (110f * Sizes.get().getSizeMultiplier() / ratio),
				(int) (110f * Sizes.get().getSizeMultiplier()));
		paramsLogo.addRule(ALIGN_PARENT_LEFT);
		paramsLogo.addRule(CENTER_VERTICAL);
		paramsLogo.leftMargin = (int) (10f * Sizes.get().getSizeMultiplier());
		logoButton.setOnClickListener(getMagLibClickListener());
		this.addView(logoButton, paramsLogo);
		
		// setup search button
		searchButton = new ToggleButton(context);
		searchButton.setBackgroundResource(R.drawable.selector_menu_search);
		// The id must be set before the account button's LEFT_OF rule reads it, because
		// RelativeLayout resolves these rules by id.
		searchButton.setId(1 + 332);
		searchButton.setTextOn("");
		searchButton.setTextOff("");
		searchButton.setText("");
		LayoutParams paramsSearch = new LayoutParams(
				(int) (150f * Sizes.get().getSizeMultiplier()),
				(int) (130f * Sizes.get().getSizeMultiplier()));
		paramsSearch.addRule(ALIGN_PARENT_RIGHT);
		paramsSearch.addRule(CENTER_VERTICAL);
		searchButton.setOnClickListener(getSearchClickListener());
		this.addView(searchButton, paramsSearch);

		// setup settings button
		accountButton = new ToggleButton(context);
		accountButton.setBackgroundResource(R.drawable.selector_menu_account);
		accountButton.setTextOn("");
		accountButton.setTextOff("");
		accountButton.setText("");
		LayoutParams paramsAcc = new LayoutParams(
				(int) (150f * Sizes.get().getSizeMultiplier()),
				(int) (130f * Sizes.get().getSizeMultiplier()));
		// Places the account button directly left of search (id 333).
		paramsAcc.addRule(LEFT_OF, searchButton.getId());
		paramsAcc.addRule(CENTER_VERTICAL);
		// Set after this button's own rules but before magLibButton's LEFT_OF rule reads it below;
		// moving it past that rule would leave the library rule pointing at no valid id.
		accountButton.setId(1 + 122);
		accountButton.setOnClickListener(getAccountClickListener());
		this.addView(accountButton, paramsAcc);

		// setup maglib button
		magLibButton = new ToggleButton(context);
		magLibButton.setBackgroundResource(R.drawable.selector_menu_maglib);
		magLibButton.setId(1 + 128);
		magLibButton.setTextOn("");
		magLibButton.setTextOff("");
		magLibButton.setText("");
		// Starts checked because MainActivityBase starts in VIEW_MAGLIB.
		magLibButton.setChecked(true);
		LayoutParams paramsLib = new LayoutParams(
				(int) (150f * Sizes.get().getSizeMultiplier()),
				(int) (130f * Sizes.get().getSizeMultiplier()));
		paramsLib.addRule(LEFT_OF, accountButton.getId());
		paramsLib.addRule(CENTER_VERTICAL);
		magLibButton.setOnClickListener(getMagLibClickListener());
		this.addView(magLibButton, paramsLib);
	}

	/**
	 * Removes both listeners that lead home, on the logo and the library button; setFromWebMode
	 * can install web-mode listeners again.
	 */
	public void disableHomeClick() {
		magLibButton.setOnClickListener(null);
		logoButton.setOnClickListener(null);
	}
	
	public void disableSearchClick() {
		searchButton.setOnClickListener(null);
	}
	
	public void disableSettingsClick() {
		accountButton.setOnClickListener(null);
	}
	
	/**
	 * A ToggleButton flips its own checked state before its listener runs, so each branch re-sets
	 * it from what the activity reports. On a successful switch only account is checked and the
	 * account list reloads. If account was already shown it stays checked. If the switch was
	 * refused, for example while another switch is in progress, it is unchecked again.
	 */
	public void onAccountClick() {
		StLog.log("TOOLBAR", "TOOLBAR mainActivity.getViewMode(): " + mainActivityInterface.getViewMode());
		if (mainActivityInterface.changeViewMode(MainActivityInterface.VIEW_ACCOUNT)) {
			magLibButton.setChecked(false);
			accountButton.setChecked(true);
			searchButton.setChecked(false);
			
			// Needs setAccMainView to have been called; a null accMainView throws here.
			accMainView.reloadInstantList(getContext());
		} else if (mainActivityInterface.getViewMode() == MainActivityInterface.VIEW_ACCOUNT) {
			accountButton.setChecked(true);
		} else {
			accountButton.setChecked(false);
		}
		StLog.log("TOOLBAR", "TOOLBAR mainActivity.getViewMode(): " + mainActivityInterface.getViewMode());
	}

	/**
	 * Same pattern as onAccountClick; a click while already in the library also refreshes the
	 * front page through update().
	 */
	public void onMagLibClick() {
		StLog.log("TOOLBAR", "TOOLBAR mainActivity.getViewMode(): " + mainActivityInterface.getViewMode());
		if (mainActivityInterface.changeViewMode(MainActivityInterface.VIEW_MAGLIB)) {
			magLibButton.setChecked(true);
			accountButton.setChecked(false);
			searchButton.setChecked(false);
		} else if (mainActivityInterface.getViewMode() == MainActivityInterface.VIEW_MAGLIB) {
			magLibButton.setChecked(true);
			mainActivityInterface.getMagLibView().update();
		} else {
			magLibButton.setChecked(false);
		}
		StLog.log("TOOLBAR", "TOOLBAR mainActivity.getViewMode(): " + mainActivityInterface.getViewMode());
	}
	
	public void onSearchClick() {
		// Search opens a dialog rather than a view mode, so the toggle is unchecked right after
		// showing it.
		new SearchDialogWL(mainActivityInterface.getMainActivityBase()).show();
		searchButton.setChecked(false);
	}

	public void setAccMainView(AccountMainView accMainView) {
		this.accMainView = accMainView;
	}
	
	/**
	 * Swaps the home listeners on logo and library for web-mode ones; disableHomeClick afterwards
	 * removes them again.
	 */
	public void setFromWebMode() {
		logoButton.setOnClickListener(getHomeClickListenerFromWeb());
		magLibButton.setOnClickListener(getHomeClickListenerFromWeb());
	}
	
	public void setMainActivity(MainActivityInterface mainActivity) {
		this.mainActivityInterface = mainActivity;
	}
}
