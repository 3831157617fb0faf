package unnamed;

/**
 * Runs the given runnable when StAnim's horizontal slide-in has ended.
 */
public final class SlideInHorizFinishedListener extends RunAfterAnimationListener {

    public SlideInHorizFinishedListener(Runnable onFinished) {
        super(onFinished);
    }
}
