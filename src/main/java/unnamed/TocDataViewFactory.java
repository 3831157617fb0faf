/*
 * Builds and binds rows for the TOC dialog's list: getNewView makes a fresh TocView, and
 * updateViewData pairs each PojoTextModeArticle with the adapter's extra data at the same position
 * before passing both to the view.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.valnomex.datainterface.api.pojo.PojoTextModeArticle;
import com.valnomex.reader.xform.toc.TocDvlExtraData;
import com.valnomex.reader.xform.toc.TocView;
import com.valnomex.reader.xform.toc.XformTocDialog;
import com.valnomex.ui.dvl.DataViewListInterface;
import com.valnomex.wl.global.StLog;

public final class TocDataViewFactory implements DataViewListInterface {
    private XformTocDialog dialog;

    public TocDataViewFactory(XformTocDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final View getNewView(Context context) {
        return new TocView(context);
    }

    @Override
    public final void updateViewData(View itemView, Object object, int position) {
        PojoTextModeArticle item = (PojoTextModeArticle) object;
        // A missing extra item is only logged; the null is still passed to the view.
        TocDvlExtraData extraItem = (TocDvlExtraData) this.dialog.adapter.getExtraItem(position);
        if (extraItem == null) {
            StLog.log("XformTocDialog", "XformTocDialog | extDataObject IS NULL @ pos: " + position);
        }
        // An id of -1 sets the view's boolean argument to true; every other id passes false.
        if (item.getId() == -1) {
            ((TocView) itemView).updateViewData(item, extraItem, true);
        } else {
            ((TocView) itemView).updateViewData(item, extraItem, false);
        }
    }
}
