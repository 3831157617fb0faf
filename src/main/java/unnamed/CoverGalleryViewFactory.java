/*
 * Supplies the cover gallery's item views: each is a plain TextView whose background becomes the
 * cover image. updateViewData sizes the view to the gallery's last known cover size, paints it
 * white while loading and starts an async fetch. CoverImagePostExecution applies the fetch result.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.valnomex.ui.dvl.DataViewListInterface;
import com.valnomex.wl.global.async.img.FetchImageAsyncTask;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.CoverGalleryView;

public final class CoverGalleryViewFactory implements DataViewListInterface {
    CoverGalleryView coverGalleryView;

    public CoverGalleryViewFactory(CoverGalleryView parent) {
        this.coverGalleryView = parent;
    }

    @Override
    public View getNewView(Context context) {
        return new TextView(context);
    }

    @Override
    public void updateViewData(View view, Object data, int position) {
        String  url     = (String)data;
        // Index 1 of getScreenSize is used as the height.
        int screenHeight = Ton.get().getScreenSize()[1];

        view.setBackgroundColor(Color.WHITE);
        ((TextView) view).setWidth(coverGalleryView.lastW);
        ((TextView) view).setHeight(coverGalleryView.lastH);
        CoverImagePostExecution pe = new CoverImagePostExecution(this, url, view);
        // The fifth argument is the screen height minus 200, for example 1080 on a 1280-pixel-tall
        // screen.
        new FetchImageAsyncTask(pe, url, -5, screenHeight-200, true, true, false,  false, 0);
    }
}
