/*
 * When the article dialog is dismissed, clears its data and then sets the wrapper's mArticleDialog
 * to null. clearData must come first, because the reference is gone afterwards.
 */
package unnamed;

import android.content.DialogInterface;

import com.valnomex.wl.global.stpo.StPo;

public final class ArticleDialogDismissListener implements DialogInterface.OnDismissListener {

    private StPo wrapper;

    public ArticleDialogDismissListener(StPo wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.wrapper.mArticleDialog.clearData();
        this.wrapper.mArticleDialog = null;
    }
}
