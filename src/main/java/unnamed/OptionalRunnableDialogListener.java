/*
 * Dialog button handler that runs the optional onConfirm action on click and skips it when it is
 * null, so the button can also act as a plain close.
 */
package unnamed;

import android.content.DialogInterface;

import com.valnomex.wl.global.stpo.StPo;

public final class OptionalRunnableDialogListener implements DialogInterface.OnClickListener {
    private final Runnable onConfirm;

    public OptionalRunnableDialogListener(StPo wrapper, Runnable onConfirm) {
        this.onConfirm = onConfirm;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (onConfirm != null) {
            onConfirm.run();
        }
    }
}
