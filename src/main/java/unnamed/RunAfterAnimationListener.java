package unnamed;

import android.view.animation.Animation;

/**
 * Runs the given runnable when an animation of StAnim has ended; StAnim's finished listeners are
 * this listener under the name of their animation.
 */
public class RunAfterAnimationListener implements Animation.AnimationListener {
    private final Runnable onFinished;

    public RunAfterAnimationListener(Runnable onFinished) {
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
