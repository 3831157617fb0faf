/*
 * Attached to the slide-out animation, it closes the dialog only when that animation finishes, so
 * the panel is seen sliding out before the window goes away.
 */
package unnamed;

import android.view.animation.Animation;

import com.valnomex.wl.global.option.OptionDialog;

/**
 * Dismisses the option dialog once its panel has slid out.
 */
public final class DismissOnSlideEndListener implements Animation.AnimationListener {
    private final OptionDialog dialog;

    public DismissOnSlideEndListener(OptionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.dialog.dismiss();
    }

    /**
     * Repeat and start need no action.
     */
    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
