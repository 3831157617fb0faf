package unnamed;

import com.valnomex.wl.global.MainActivityBase;
import com.valnomex.wl.global.stpo.Ton;

/**
 * Runs on every resume of the main activity: makes it the current activity again (another
 * activity, like the reader, may have taken that place) and refreshes the views once when
 * reloadList was set by leaving the app with back.
 */
public final class ResumeTodo implements Runnable {

    private MainActivityBase activity;

    public ResumeTodo(MainActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Ton.get().setCurrentActivity(activity);
        if (MainActivityBase.reloadList) {
            MainActivityBase.reloadList = false;
            activity.refreshViews();
        }
    }
}
