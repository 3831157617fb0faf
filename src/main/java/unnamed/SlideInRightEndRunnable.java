/*
 * Completion callback for the image slide-in that does nothing when run.
 */
package unnamed;

final class SlideInRightEndRunnable implements Runnable {
    SlideInRightEndRunnable(GalleryImageSlideInRightRunnable galleryImageSlideInRightRunnable) {
    }

    @Override
    public final void run() {
    }
}
