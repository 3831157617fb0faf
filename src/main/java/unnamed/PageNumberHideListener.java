package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the page number view once its delayed fade-out has ended, so it does not show again at
 * full opacity.
 */
public final class PageNumberHideListener implements Animation.AnimationListener {
    private final View view;

    public PageNumberHideListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // INVISIBLE: the view keeps its place and can be shown again.
        this.view.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
