package unnamed;

import android.widget.RelativeLayout;

import com.valnomex.wl.global.MainActivityBase;
import com.valnomex.wl.global.async.ObjectAsyncReturn;
import com.valnomex.wl.global.async.ObjectAsyncTask;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;

/**
 * The splash work: loads the settings in the background, then puts the toolbar at the top of the
 * main layout with the two view holders below it and removes the splash screen.
 */
public final class SplashComputationsCallback implements ObjectAsyncTask.ObjectAsyncTaskInterface {

    private MainActivityBase activity;

    public SplashComputationsCallback(MainActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public ObjectAsyncReturn doInBackground(ObjectAsyncReturn prev) {
        // Fetches the settings from the server, or loads the saved copy when that fails.
        Ton.stSettingsManager().makeSureIsInitialized();
        return null;
    }

    @Override
    public void onPostExecute(ObjectAsyncReturn _return) {
        RelativeLayout splash = (RelativeLayout) activity.findViewById(R.id.wl_splash_screen);
        RelativeLayout root = (RelativeLayout) splash.getParent();

        RelativeLayout.LayoutParams lpToolbar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpToolbar.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        root.addView(activity.toolbar, lpToolbar);

        // Both holders fill the space below the toolbar (id 1); the top holder is added last so it
        // draws over the bottom one while a view switch runs.
        RelativeLayout.LayoutParams lpBottom = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lpBottom.addRule(RelativeLayout.BELOW, activity.toolbar.getId());
        root.addView(activity.viewHolderBottom, lpBottom);

        RelativeLayout.LayoutParams lpTop = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lpTop.addRule(RelativeLayout.BELOW, activity.toolbar.getId());
        root.addView(activity.viewHolderTop, lpTop);

        root.removeView(splash);
    }
}
