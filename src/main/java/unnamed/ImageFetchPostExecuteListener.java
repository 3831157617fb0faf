/*
 * Receives the result of an asynchronous image fetch and installs it in a gallery image view. A
 * result is applied only when the fetched URL still equals the image service of the view's parent
 * object and the drawable is non-null; otherwise it is dropped, as when the view was bound to
 * another image during the fetch.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;

import com.valnomex.reader.xform.XformGalleryImage;
import com.valnomex.reader.xform.XformGalleryImageDrawable;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.async.img.FetchImageAsyncTask;

public final class ImageFetchPostExecuteListener implements FetchImageAsyncTask.PostExecutionInterface {
    private XformGalleryImage image;

    public ImageFetchPostExecuteListener(XformGalleryImage image) {
        this.image = image;
    }

    @Override
    public final void onPostExecute(BitmapDrawable result, String url) {
        StLog.log("XformGalleryImage", "XformGalleryImage | url '" + url + "' returned " + result);
        if (this.image.parentObject.getImageService().equals(url) && result != null) {
            // The drawable is kept on the view as well as shown.
            this.image.lastBitmapDrawableResult = result;
            StLog.log("XformGalleryImage", "XformGalleryImagesetting image to adapter, result: " + result);
            // Full-size images get the bitmap as is; others are wrapped in
            // XformGalleryImageDrawable.
            if (this.image.concearnsFullImage) {
                this.image.imageHolder.setImageDrawable(result);
            } else {
                this.image.imageHolder.setImageDrawable(new XformGalleryImageDrawable(this.image.getContext(), result));
            }
            this.image.invalidate();
            // Clearing imageFetcher marks the fetch as done; a dropped result leaves it set.
            this.image.imageFetcher = null;
        }
    }
}
