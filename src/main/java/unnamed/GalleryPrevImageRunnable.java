/*
 * Shows the loading placeholder in the inline gallery's image view, slides it in horizontally over
 * 250 ms and starts loading the image at currGalleryIndex; when the slide ends,
 * GalleryPrevUnblockRunnable re-enables touch on the gallery and input on its parent scroll view.
 */
package unnamed;

import com.valnomex.reader.anim.StAnim;
import com.valnomex.reader.xform.XformGallery;
import com.valnomex.wl.library.R;

public final class GalleryPrevImageRunnable implements Runnable {
    /**
     * Package-visible so the completion runnable can reach the gallery.
     */
    final XformGallery gallery;

    public GalleryPrevImageRunnable(XformGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public final void run() {
        this.gallery.imageView.setImageDrawable(this.gallery.getContext().getResources().getDrawable(R.drawable.rdr_loading_img_icon));
        GalleryPrevUnblockRunnable onComplete = new GalleryPrevUnblockRunnable(this);
        StAnim.slideInHoriz(250, this.gallery.imageView, false, onComplete);
        this.gallery.imageView.updateViewData(this.gallery.imageDataArray[this.gallery.currGalleryIndex]);
    }
}
