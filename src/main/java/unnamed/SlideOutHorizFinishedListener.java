package unnamed;

/**
 * Runs the given runnable when StAnim's horizontal slide-out has ended.
 */
public final class SlideOutHorizFinishedListener extends RunAfterAnimationListener {

    public SlideOutHorizFinishedListener(Runnable onFinished) {
        super(onFinished);
    }
}
