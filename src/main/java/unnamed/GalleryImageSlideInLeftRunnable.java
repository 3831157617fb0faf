/*
 * Slides the dialog's gallery image in horizontally over 250 ms with direction flag true and binds
 * it to the entry at the dialog's current index. The old drawable is cleared first so the previous
 * picture does not slide in, then the animation starts with a no-op completion runnable.
 */
package unnamed;

import com.valnomex.reader.anim.StAnim;
import com.valnomex.reader.xform.XformFullSizeImageDialog;
import com.valnomex.reader.xform.XformGalleryImage;

public final class GalleryImageSlideInLeftRunnable implements Runnable {
    private XformFullSizeImageDialog dialog;
    private final XformGalleryImage image;

    public GalleryImageSlideInLeftRunnable(XformFullSizeImageDialog dialog, XformGalleryImage image) {
        this.dialog = dialog;
        this.image = image;
    }

    @Override
    public final void run() {
        this.image.setImageDrawable(null);
        SlideInLeftEndRunnable onComplete = new SlideInLeftEndRunnable(this);
        StAnim.slideInHoriz(250, this.image, true, onComplete);
        // currIndex must already point at the target image and lie within imageDataArray when this
        // runs.
        this.image.updateCustomViewData(this.dialog.imageDataArray[this.dialog.currIndex], 0, 0);
    }
}
