package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.valnomex.datainterface.api.json.JsonArticle;
import com.valnomex.ui.dvl.DataViewListAdapter;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.CoverGalleryView;

/**
 * Item click handler for the cover gallery: opens the tapped cover's article in the article
 * dialog. The view argument is not kept.
 */
public final class CoverGalleryItemClickListener implements AdapterView.OnItemClickListener {
    public CoverGalleryItemClickListener(CoverGalleryView view) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View child, int position, long id) {
        JsonArticle article = (JsonArticle) ((DataViewListAdapter) parent.getAdapter()).getExtraItem(position);
        Ton.get().showArticle(article.jMagazineId(), article.jId());
    }
}
