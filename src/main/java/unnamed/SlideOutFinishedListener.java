package unnamed;

import android.view.animation.Animation;

/**
 * Runs the given runnable when StAnim's slide out at the bottom has ended.
 */
public final class SlideOutFinishedListener implements Animation.AnimationListener {
    private final Runnable onFinished;

    public SlideOutFinishedListener(Runnable onFinished) {
        this.onFinished = onFinished;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Callers may pass null when nothing has to follow the animation.
        if (this.onFinished != null) {
            this.onFinished.run();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
