package unnamed;

/**
 * Runs the given runnable when StAnim's delayed fade-in has ended, start offset included.
 */
public final class DelayedFadeInFinishedListener extends RunAfterAnimationListener {

    public DelayedFadeInFinishedListener(Runnable onFinished) {
        super(onFinished);
    }
}
