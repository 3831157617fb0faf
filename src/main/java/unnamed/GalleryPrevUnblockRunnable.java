/*
 * Completion step of the previous-image slide: clears the gallery's blockTouch flag and lets its
 * parent scroll view take input again.
 */
package unnamed;

final class GalleryPrevUnblockRunnable implements Runnable {
    private GalleryPrevImageRunnable owner;

    GalleryPrevUnblockRunnable(GalleryPrevImageRunnable galleryPrevImageRunnable) {
        this.owner = galleryPrevImageRunnable;
    }

    @Override
    public final void run() {
        this.owner.gallery.blockTouch = false;
        this.owner.gallery.parentScrollView.setIgnoreInput(false);
    }
}
