/*
 * Reveals a full-size gallery image with a fade-in; the null passed to StAnim means no follow-up
 * action runs once the fade ends.
 */
package unnamed;

import android.view.View;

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
        // The view must be visible before it fades in over 200 ms.
        this.image.setVisibility(View.VISIBLE);
        StAnim.fadeInWithRunnable(this.image, 200L, null);
    }
}
