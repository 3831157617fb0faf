/*
 * Closes the TOC dialog for a tapped row, passing hideDialog a page number taken from that row's
 * article.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.valnomex.datainterface.api.pojo.PojoTextModeArticle;
import com.valnomex.datainterface.sdcard.XformData;
import com.valnomex.reader.xform.toc.XformTocDialog;
import com.valnomex.wl.global.stpo.Ton;

public final class TocItemClickListener implements AdapterView.OnItemClickListener {
    private XformTocDialog dialog;

    public TocItemClickListener(XformTocDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (Ton.get().isReadingArticle()) {
            // When reading a single article, the page is made relative to the article's start
            // page: page 12 with start page 10 gives 2.
            this.dialog.hideDialog(((PojoTextModeArticle) this.dialog.listContent.get(position)).getPage() - XformData.loadArticleStartPage().intValue());
        } else {
            // Otherwise the article's page number is passed unchanged.
            this.dialog.hideDialog(((PojoTextModeArticle) this.dialog.listContent.get(position)).getPage());
        }
    }
}
