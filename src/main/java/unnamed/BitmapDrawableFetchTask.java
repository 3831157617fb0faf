/*
 * Loads an image for a URL off the UI thread and sets it on an ImageView once done. The background
 * step tries the file cache first; on a miss it has FailSafeHttp cache the URL's content, then
 * reads the cache again, so a fetched image reaches the view by way of the cache.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.valnomex.datainterface.api.http.FailSafeHttp;
import com.valnomex.datainterface.sdcard.FileCache;
import com.valnomex.reader.xform.article.ArticleGalleryAdapter;
import com.valnomex.wl.global.StLog;

public final class BitmapDrawableFetchTask extends AsyncTask<String, Void, BitmapDrawable> {
    private ImageView imageView;

    public BitmapDrawableFetchTask(ArticleGalleryAdapter articleGalleryAdapter, ImageView image) {
        this.imageView = image;
    }

    /**
     * Returns null when the cache misses and the fetch either throws or still leaves no cached
     * entry; the exception is logged, not rethrown.
     */
    private static BitmapDrawable loadBitmapDrawable(String url) {
        BitmapDrawable rVal = FileCache.bitmapDrawableFromCache(url);
        if (rVal == null) {
            try {
                FailSafeHttp.cacheFScloudFront(url, url);
                rVal = FileCache.bitmapDrawableFromCache(url);
            } catch (Exception e) {
                StLog.error(Log.getStackTraceString(e));
            }
        }
        return rVal;
    }

    @Override
    protected final BitmapDrawable doInBackground(String... params) {
        // Only the first URL passed to execute is used.
        return loadBitmapDrawable(params[0]);
    }

    @Override
    protected final void onPostExecute(BitmapDrawable result) {
        // A null result leaves the view's current image in place.
        if (result != null) {
            this.imageView.setImageDrawable(result);
        }
    }
}
