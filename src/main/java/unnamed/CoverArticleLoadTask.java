/*
 * Fills the cover gallery in two steps. doInBackground fetches up to 25 articles, maps each one to
 * a cover image URL and builds a list adapter. onPostExecute installs that adapter on the gallery,
 * receiving it as the only element of the returned object array. A null return stands for a failed
 * call.
 */
package unnamed;

import com.valnomex.datainterface.api.ApiHlp;
import com.valnomex.datainterface.api.json.JsonArticle;
import com.valnomex.datainterface.api.json.PapJson;
import com.valnomex.ui.dvl.DataViewListAdapter;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.async.ObjectAsyncReturn;
import com.valnomex.wl.global.async.ObjectAsyncTask;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.CoverGalleryView;

import java.util.ArrayList;

public final class CoverArticleLoadTask implements ObjectAsyncTask.ObjectAsyncTaskInterface {

    private CoverGalleryView mMainView;

    public CoverArticleLoadTask(CoverGalleryView view) {
        this.mMainView = view;
    }

    @Override
    public ObjectAsyncReturn doInBackground(ObjectAsyncReturn prev) {
        // After the token uid, the remaining arguments are key-value pairs, here limit=25.
        PapJson json = ApiHlp.callApi("article/", "findAll", Ton.get().getTokenUid(), "limit", "25");
        // Code 100 is the only success case. Any other code is logged and yields null.
        if (json.getCode() == 100) {
            ArrayList<JsonArticle> list = json.getArticleList();
            ArrayList<String> urlList = new ArrayList<String>();

            for (int i = 0; i < list.size(); i++) {
                JsonArticle article = list.get(i);
                // Each overlay service URL has every %u replaced with 1, so ".../%u/cover" becomes
                // ".../1/cover". Index i in urlList matches index i in the article list set as
                // extra content.
                urlList.add(article.jOverlayService().replace("%u", "1"));
            }

            DataViewListAdapter adapter = new DataViewListAdapter(this.mMainView.coverGallery.getContext(), 0, urlList, this.mMainView.getGalleryAdapterInterface());
            // The articles stand beside their cover URLs, for the item click.
            adapter.setExtraContent(list);

            return new ObjectAsyncReturn(new Object[]{adapter});
        } else {
            StLog.log("CoverGalleryView", "CoverGalleryView | ERROR libGet code: " + json.getCode());
            return null;
        }
    }

    @Override
    public void onPostExecute(ObjectAsyncReturn _return) {
        // Null means the call failed, so the gallery keeps its current adapter.
        if (_return != null) {
            DataViewListAdapter adapter = (DataViewListAdapter) _return.getObjectArray()[0];
            this.mMainView.coverGallery.setAdapter(adapter);
        }
    }
}
