package unnamed;

import com.valnomex.wl.global.MainActivityBase;

/**
 * Ends a switch to the library view: drops the old view from viewHolderTop and lets
 * changeViewMode accept requests again.
 */
public final class FinishMagLibViewChange implements Runnable {

    private MainActivityBase activity;

    public FinishMagLibViewChange(MainActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.viewHolderTop.removeAllViews();
        activity.switchingView = false;
    }
}
