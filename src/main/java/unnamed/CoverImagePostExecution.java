package unnamed;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.valnomex.wl.global.async.img.FetchImageAsyncTask;

/**
 * Applies a fetched cover to its cell and records its size on the gallery view.
 */
final class CoverImagePostExecution implements FetchImageAsyncTask.PostExecutionInterface {

    private CoverGalleryViewFactory owner;
    private final String url;
    private final View imageView;

    /**
     * @param parent The factory that owns the gallery view.
     * @param url The image's url.
     * @param imageView The view that shows the image.
     */
    CoverImagePostExecution(CoverGalleryViewFactory parent, String url, View imageView) {
        this.owner = parent;
        this.url = url;
        this.imageView = imageView;
    }

    @Override
    public void onPostExecute(BitmapDrawable drawable, String startUrl) {
        // A stale or failed load marks the view red.
        if (!(startUrl.equals(this.url) && drawable != null)) {
            this.imageView.setBackgroundColor(Color.RED);
            // A rejected result keeps the gallery's last size unchanged.
            return;
        }

        this.imageView.setBackgroundDrawable(drawable);
        // Cells bound later start at this bitmap's size.
        this.owner.coverGalleryView.lastW = drawable.getBitmap().getWidth();
        this.owner.coverGalleryView.lastH = drawable.getBitmap().getHeight();
        ((TextView) this.imageView).setWidth(this.owner.coverGalleryView.lastW);
        ((TextView) this.imageView).setHeight(this.owner.coverGalleryView.lastH);
    }
}
