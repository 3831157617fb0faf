/*
 * Loads the left and right page drawables for one spread preview from magazine storage and hands
 * them to the view's spread drawable. The view must still show the requested spread before loading
 * starts, so no work is done for a view already reused.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.valnomex.datainterface.sdcard.SdStorageScramble;
import com.valnomex.reader.view.overlay.bottom.SpreadPreviewView;

public final class SpreadDrawableLoader implements Runnable {

    private final int pageIndex;
    private SpreadPreviewView view;

    public SpreadDrawableLoader(SpreadPreviewView view, int pageIndex) {
        this.view = view;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void run() {
        if (view.leftPageIndex == pageIndex) {
            Drawable drawableFromMagazine = SdStorageScramble.getDrawableFromMagazine(view.magId, "" + view.leftPageIndex, false);
            // The right page is the next index, and pages are keyed as strings; for leftPageIndex
            // 4 the pages loaded are "4" and "5".
            Drawable drawableFromMagazine2 = SdStorageScramble.getDrawableFromMagazine(view.magId, "" + (view.leftPageIndex + 1), false);
            // the view may have been rebound to another spread while the drawables were loading
            if (view.leftPageIndex == pageIndex) {
                // nullImgData is set if either page is missing, yet both drawables, nulls
                // included, are still passed on.
                if (drawableFromMagazine == null || drawableFromMagazine2 == null) {
                    view.nullImgData = true;
                } else {
                    view.nullImgData = false;
                }
                view.spreadDrawable.initLeftAndRightDrawables(drawableFromMagazine, drawableFromMagazine2, view.totW, view.totH, 0);
            }
        }
    }
}
