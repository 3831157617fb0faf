package unnamed;

import android.content.res.Configuration;

import com.valnomex.wl.global.ConfigRunnable;
import com.valnomex.wl.global.MainActivityBase;

/**
 * Runs on a configuration change of the main activity, such as a rotation, and lets the front page
 * update the span count of its grids.
 */
public final class ConfigChangeTodo implements ConfigRunnable {

    private MainActivityBase activity;

    public ConfigChangeTodo(MainActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void run(Configuration newConfig) {
        activity.magLibView.configurationChange(newConfig);
    }
}
