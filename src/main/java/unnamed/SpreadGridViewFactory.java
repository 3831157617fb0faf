/*
 * Supplies the data view list behind the preview grid: getNewView creates an empty
 * SpreadPreviewView, and updateViewData rebinds a recycled one to a SpreadDvlData item's left page
 * index and magazine id.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.valnomex.reader.view.overlay.bottom.SpreadPreviewView;
import com.valnomex.reader.view.overlay.top.dialog.FullPageSpreadGrid;
import com.valnomex.reader.view.overlay.top.dialog.SpreadDvlData;
import com.valnomex.ui.dvl.DataViewListInterface;
import com.valnomex.wl.global.StLog;

public final class SpreadGridViewFactory implements DataViewListInterface {

    public SpreadGridViewFactory(FullPageSpreadGrid fullPageSpreadGrid) {
    }

    @Override
    public final View getNewView(Context context) {
        // The view is created without attributes.
        return new SpreadPreviewView(context, null);
    }

    @Override
    public final void updateViewData(View itemView, Object object, int pos) {
        // Every list item must be a SpreadDvlData; any other type throws ClassCastException here.
        SpreadDvlData dvlData = (SpreadDvlData) object;
        StLog.log("FullPageSpreadGrid", "FullPageSpreadGrid | leftPageIndex: " + dvlData.getLeftPageIndex());
        ((SpreadPreviewView) itemView).updateViewData(dvlData.getLeftPageIndex(), dvlData.getMagazineId());
    }
}
