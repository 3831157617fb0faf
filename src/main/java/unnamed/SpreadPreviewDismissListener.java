/*
 * Closes the full-page spread preview on click, passing true as SpreadGridItemClickListener does
 * when the reader stays on the current spread.
 */
package unnamed;

import android.view.View;

import com.valnomex.reader.view.overlay.top.dialog.FullPageSpreadPreviewDialog;
import com.valnomex.wl.global.stpo.Ton;

public final class SpreadPreviewDismissListener implements View.OnClickListener {

    public SpreadPreviewDismissListener(FullPageSpreadPreviewDialog fullPageSpreadPreviewDialog) {
    }

    @Override
    public final void onClick(View v) {
        Ton.get().hideFullPageSpreadPreview(true);
    }
}
