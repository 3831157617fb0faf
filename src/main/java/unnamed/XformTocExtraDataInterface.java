package unnamed;

import android.graphics.drawable.Drawable;

import com.valnomex.datainterface.api.pojo.PojoTextModeArticle;
import com.valnomex.datainterface.sdcard.SdStorageScramble;
import com.valnomex.reader.xform.toc.TocDvlExtraData;
import com.valnomex.reader.xform.toc.XformTocDialog;
import com.valnomex.wl.global.async.ObjectAsyncReturn;
import com.valnomex.wl.global.async.ObjectAsyncTask;

import java.util.ArrayList;

/**
 * Builds the heavy data of every table-of-contents row in the background (short description and
 * the spread's page images from the stored magazine) and hands it to the dialog's adapter.
 * Header rows (id -1) get null.
 */
public final class XformTocExtraDataInterface implements ObjectAsyncTask.ObjectAsyncTaskInterface {
    private XformTocDialog dialog;

    public XformTocExtraDataInterface(XformTocDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public ObjectAsyncReturn doInBackground(ObjectAsyncReturn prev) {
        ArrayList extraList = new ArrayList();
        for (int i = 0; i < this.dialog.listContent.size(); i++) {
            PojoTextModeArticle article = (PojoTextModeArticle) this.dialog.listContent.get(i);
            if (article.getId() == -1) {
                extraList.add(null);
            } else {
                // The spread starts at the even page: page 13 loads pages "12" and "13".
                int leftPage = article.getPage() - article.getPage() % 2;
                Drawable left = SdStorageScramble.getDrawableFromMagazine(this.dialog.magId, "" + leftPage, false);
                Drawable right = SdStorageScramble.getDrawableFromMagazine(this.dialog.magId, "" + (leftPage + 1), false);
                extraList.add(new TocDvlExtraData(this.dialog.getShortUntaggedString(article.getDescription()), left, right));
            }
        }
        return new ObjectAsyncReturn(new Object[]{extraList});
    }

    @Override
    public void onPostExecute(ObjectAsyncReturn _return) {
        this.dialog.adapter.setExtraContent((ArrayList) _return.getObjectArray()[0]);
        this.dialog.adapter.notifyDataSetChanged();
    }
}
