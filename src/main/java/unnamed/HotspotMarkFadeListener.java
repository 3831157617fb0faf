package unnamed;

import android.animation.ValueAnimator;

import com.valnomex.reader.view.ReaderView;

/**
 * Redraws the reader at each step of the hotspot marks' flash.
 */
public final class HotspotMarkFadeListener implements ValueAnimator.AnimatorUpdateListener {
    private final ReaderView view;

    public HotspotMarkFadeListener(ReaderView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.view.invalidate();
    }
}
