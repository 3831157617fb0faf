/*
 * Completion callback for the image slide-in that does nothing when run.
 */
package unnamed;

final class SlideInLeftEndRunnable implements Runnable {
    SlideInLeftEndRunnable(GalleryImageSlideInLeftRunnable galleryImageSlideInLeftRunnable) {
    }

    @Override
    public final void run() {
    }
}
