package unnamed;

import com.valnomex.reader.anim.StAnim;
import com.valnomex.reader.xform.XformFullSizeImageDialog;
import com.valnomex.reader.xform.XformGalleryImage;

public final class GalleryImageFadeInRunnable implements Runnable {
    private final XformGalleryImage image;

    public GalleryImageFadeInRunnable(XformFullSizeImageDialog dialog, XformGalleryImage image) {
        this.image = image;
    }

    @Override
    public final void run() {
        // 0 is View.VISIBLE. The view must be visible before it fades in over 200 ms.
        this.image.setVisibility(0);
        StAnim.fadeInWithRunnable(this.image, 200L, null);
    }
}
