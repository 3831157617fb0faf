package unnamed;

import android.view.animation.Animation;

import com.valnomex.reader.view.ReaderView;

/**
 * End of StAnim's reader slide: the animation keeps no fill, so the reader view is redrawn in
 * place. The position argument is not kept.
 */
public final class SlideDownLayoutListener implements Animation.AnimationListener {
    private final ReaderView readerView;

    public SlideDownLayoutListener(ReaderView readerView, int visibleStringPosition) {
        this.readerView = readerView;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.readerView.postInvalidate();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
