package unnamed;

import android.view.View;

import com.valnomex.wl.global.option.OptionDialog;

/**
 * Tap outside the option lines: runs the dialog's cancel action and slides it out. Ignored while
 * the dialog does not take touches.
 */
public final class DismissOnClickListener implements View.OnClickListener {
    private final OptionDialog dialog;

    public DismissOnClickListener(OptionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (this.dialog.allowTouchEvents) {
            this.dialog.executeCancelRunnable();
            this.dialog.animateDismiss();
        }
    }
}
