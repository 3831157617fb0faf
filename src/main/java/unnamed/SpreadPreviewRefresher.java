/*
 * Redraws a spread preview view and then drops its reference to the drawable async task.
 */
package unnamed;

import com.valnomex.reader.view.overlay.bottom.SpreadPreviewView;

public final class SpreadPreviewRefresher implements Runnable {

    private SpreadPreviewView view;

    public SpreadPreviewRefresher(SpreadPreviewView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.invalidate();
        view.drawableAsyncTask = null;
    }
}
