/*
 * Opens the full-page spread preview from the navigation bar and resets the preview button.
 */
package unnamed;

import android.view.View;

import com.valnomex.reader.view.overlay.newbar.PapNaviBar;
import com.valnomex.wl.global.stpo.Ton;

public final class PagePreviewClickListener implements View.OnClickListener {

    private PapNaviBar bar;

    public PagePreviewClickListener(PapNaviBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onClick(View v) {
        // The button is unchecked at once; the preview opens only if Ton holds no preview dialog
        // yet, so repeated clicks do not open a second one.
        bar.pagePreviewButton.setChecked(false);
        if (Ton.get().getSpreadPreviewDialog() == null) {
            Ton.get().showFullPageSpreadPreview();
        }
    }
}
