package unnamed;

import android.view.View;

import com.valnomex.datainterface.api.json.JsonCategory;
import com.valnomex.wl.view.maglib.list.GroupHeaderDvlData;
import com.valnomex.wl.view.maglib.list.GroupHeaderDvlView;
import com.valnomex.wl.view.store.FrontPage;

/**
 * Opens the header's group in the front page's gallery, as a category holding the group's
 * magazines.
 */
public final class GroupHeaderClickListener implements View.OnClickListener {

    private GroupHeaderDvlView view;

    public GroupHeaderClickListener(GroupHeaderDvlView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        GroupHeaderDvlData data = this.view.parentData;
        // The store page sits inside the front page that owns the gallery.
        FrontPage frontPage = (FrontPage) data.getSuperParentView().getParent();
        frontPage.showGallery(new JsonCategory(data.getId(), data.getName(), data.getGroupMagList()));
    }
}
