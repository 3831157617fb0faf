package unnamed;

import android.view.View;

import com.valnomex.wl.global.MainActivityBase;
import com.valnomex.wl.global.StLog;

/**
 * Takes the taps on the splash screen so that none reach a view behind it while the splash work
 * runs; it does nothing else.
 */
public final class SplashScreenClickListener implements View.OnClickListener {

    private MainActivityBase activity;

    public SplashScreenClickListener(MainActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StLog.log(activity.TAG, "Splash screen tapped");
    }
}
