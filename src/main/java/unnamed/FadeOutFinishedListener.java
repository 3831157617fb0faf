package unnamed;

/**
 * Runs the given runnable when StAnim's fade-out has ended.
 */
public final class FadeOutFinishedListener extends RunAfterAnimationListener {

    public FadeOutFinishedListener(Runnable onFinished) {
        super(onFinished);
    }
}
