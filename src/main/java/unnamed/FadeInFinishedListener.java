package unnamed;

/**
 * Runs the given runnable when StAnim's fade-in has ended.
 */
public final class FadeInFinishedListener extends RunAfterAnimationListener {

    public FadeInFinishedListener(Runnable onFinished) {
        super(onFinished);
    }
}
