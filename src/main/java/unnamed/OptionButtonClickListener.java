package unnamed;

import android.view.View;

import com.valnomex.wl.global.option.OptionDialog;

/**
 * Click on an option line: slides the dialog out and runs the option's action. Ignored while the
 * dialog does not take touches, so a second tap during the slide does nothing.
 */
public final class OptionButtonClickListener implements View.OnClickListener {
    private final OptionDialog dialog;
    private final Runnable action;

    public OptionButtonClickListener(OptionDialog dialog, Runnable action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        if (this.dialog.allowTouchEvents) {
            // animateDismiss switches touch off first, then the action runs.
            this.dialog.animateDismiss();
            this.action.run();
        }
    }
}
