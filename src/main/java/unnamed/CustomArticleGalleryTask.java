/*
 * Handles a tap on a custom article gallery hotspot. It records the hit under the "Custom Article
 * Gallery" label, lowers the reader's current page pair to low quality and opens a full-size image
 * dialog over the article's images from index 0. The dialog is kept on the wrapper.
 */
package unnamed;

import com.valnomex.datainterface.api.pojo.PojoHotspot;
import com.valnomex.datainterface.api.pojo.PojoTextModeArticle;
import com.valnomex.reader.xform.XformFullSizeImageDialog;
import com.valnomex.wl.global.stpo.StPo;
import com.valnomex.wl.global.stpo.Ton;

public final class CustomArticleGalleryTask implements Runnable {
    private StPo wrapper;
    private final PojoHotspot hotspot;
    private final PojoTextModeArticle article;

    public CustomArticleGalleryTask(StPo wrapper, PojoHotspot hotspot, PojoTextModeArticle article) {
        this.wrapper = wrapper;
        this.hotspot = hotspot;
        this.article = article;
    }

    @Override
    public void run() {
        Ton.stAT().sendHotspotHit(this.hotspot, "Custom Article Gallery", null);
        // With no reader view, only the quality step is skipped; the dialog still opens.
        if (this.wrapper.readerView != null) {
            this.wrapper.readerView.setHQbooleansFalse();
            // An odd page number drops to the even page before it, so page 7 and page 6 both pass
            // 6.
            if (this.wrapper.readerView.getPageNumber() % 2 != 0) {
                this.wrapper.readerView.setLeftAndRightPageToLowQual(this.wrapper.readerView.getPageNumber() - 1);
            } else {
                this.wrapper.readerView.setLeftAndRightPageToLowQual(this.wrapper.readerView.getPageNumber());
            }
        }
        // This replaces any dialog already stored in xFormFullSizeDialog.
        this.wrapper.xFormFullSizeDialog = new XformFullSizeImageDialog(Ton.get().getCurrentActivity(), this.article.getTmArtImages(), 0);
        this.wrapper.xFormFullSizeDialog.setDumpOnDismiss();
        this.wrapper.xFormFullSizeDialog.show();
    }
}
