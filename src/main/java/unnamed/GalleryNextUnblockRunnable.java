/*
 * Completion step of the next-image slide: clears the gallery's blockTouch flag and lets its
 * parent scroll view take input again.
 */
package unnamed;

final class GalleryNextUnblockRunnable implements Runnable {
    private GalleryNextImageRunnable owner;

    GalleryNextUnblockRunnable(GalleryNextImageRunnable galleryNextImageRunnable) {
        this.owner = galleryNextImageRunnable;
    }

    @Override
    public final void run() {
        this.owner.gallery.blockTouch = false;
        this.owner.gallery.parentScrollView.setIgnoreInput(false);
    }
}
