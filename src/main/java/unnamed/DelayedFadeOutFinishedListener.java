package unnamed;

/**
 * Runs the given runnable when StAnim's delayed fade-out has ended, start offset included.
 */
public final class DelayedFadeOutFinishedListener extends RunAfterAnimationListener {

    public DelayedFadeOutFinishedListener(Runnable onFinished) {
        super(onFinished);
    }
}
