package unnamed;

import android.os.AsyncTask;

import com.valnomex.datainterface.api.pojo.PojoTextModeArticle;
import com.valnomex.datainterface.api.pojo.PojoTextModeCategory;
import com.valnomex.datainterface.sdcard.XformData;
import com.valnomex.reader.xform.toc.XformTocDialog;
import com.valnomex.ui.dvl.DataViewListAdapter;

import java.util.ArrayList;

/**
 * Loads the table of contents of the dialog's magazine: each category becomes a header row (id -1,
 * the category name as title, the page of its first article) followed by its articles. Articles in
 * no category come last. Afterwards the list is shown and the heavy row data starts loading.
 */
public final class XformTocExtraDataLoadTask extends AsyncTask<Void, Void, ArrayList> {
    private XformTocDialog dialog;

    public XformTocExtraDataLoadTask(XformTocDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected final ArrayList doInBackground(Void... params) {
        ArrayList articles = XformData.getAllTextModeArticles(this.dialog.magId);
        ArrayList categories = XformData.getAllTextModeCategories(this.dialog.magId);
        ArrayList list = new ArrayList();

        for (int i = 0; i < categories.size(); i++) {
            PojoTextModeCategory category = (PojoTextModeCategory) categories.get(i);
            ArrayList categoryArticles = new ArrayList();
            int[] ids = category.getArticleIds();
            for (int j = 0; ids != null && j < ids.length; j++) {
                PojoTextModeArticle article = XformTocDialog.removePojoTextModeArticleFromList(ids[j], articles);
                if (article != null) {
                    categoryArticles.add(article);
                }
            }
            // Categories without any of this magazine's articles get no header.
            if (categoryArticles.size() > 0) {
                int page = ((PojoTextModeArticle) categoryArticles.get(0)).getPage();
                list.add(new PojoTextModeArticle(page, -1, category.getId(), category.getMagazineId(),
                        category.getName(), null, null));
                list.addAll(categoryArticles);
            }
        }
        list.addAll(articles);
        return list;
    }

    @Override
    protected final void onPostExecute(ArrayList list) {
        this.dialog.listContent = list;
        this.dialog.adapter = new DataViewListAdapter(this.dialog.getContext(), 0, list, this.dialog.getListAdapterInterface());
        this.dialog.listView.setAdapter(this.dialog.adapter);
        this.dialog.loadHeavyData();
    }
}
