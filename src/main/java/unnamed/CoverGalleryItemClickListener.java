package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.valnomex.wl.view.CoverGalleryView;

/**
 * Item click handler for the cover gallery; the view argument is not kept.
 */
public final class CoverGalleryItemClickListener implements AdapterView.OnItemClickListener {
    public CoverGalleryItemClickListener(CoverGalleryView view) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View child, int position, long id) {
        parent.getSelectedItemId();
    }
}
