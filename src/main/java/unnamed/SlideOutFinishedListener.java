package unnamed;

/**
 * Runs the given runnable when StAnim's slide out at the bottom has ended.
 */
public final class SlideOutFinishedListener extends RunAfterAnimationListener {

    public SlideOutFinishedListener(Runnable onFinished) {
        super(onFinished);
    }
}
