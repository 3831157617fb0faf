/*
 * Handles a tap on a spread in the full-page preview grid by queuing that spread for download and
 * then either jumping to it or just closing the preview.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.valnomex.reader.view.overlay.top.dialog.FullPageSpreadGrid;
import com.valnomex.wl.global.stpo.Ton;

public final class SpreadGridItemClickListener implements AdapterView.OnItemClickListener {
    public SpreadGridItemClickListener(FullPageSpreadGrid fullPageSpreadGrid) {
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item id is taken as a spread number and doubled into a left page index: id 3 gives
        // page 6.
        int newSpreadIndex = (int) (2L * id);
        Ton.get().pushSpreadForDownload(newSpreadIndex);
        // hideFullPageSpreadPreview gets false when navigation follows and true when the reader is
        // already at that spread.
        if (Ton.get().getReaderView().hasSpreadChanged(newSpreadIndex)) {
            Ton.get().hideFullPageSpreadPreview(false);
            Ton.get().getReaderView().navigatePagesFromGallery(newSpreadIndex);
        } else {
            Ton.get().hideFullPageSpreadPreview(true);
        }
    }
}
