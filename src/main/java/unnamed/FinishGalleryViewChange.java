package unnamed;

import com.valnomex.wl.global.MainActivityBase;

/**
 * Ends a switch to the search view: drops the old view from viewHolderTop and lets
 * changeViewMode accept requests again.
 */
public final class FinishGalleryViewChange implements Runnable {

    private MainActivityBase activity;

    public FinishGalleryViewChange(MainActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.viewHolderTop.removeAllViews();
        activity.switchingView = false;
    }
}
