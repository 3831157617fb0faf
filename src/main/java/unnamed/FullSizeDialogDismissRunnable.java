/*
 * Dismisses a full-size image dialog when run and, if the dialog's dumpOnDismiss flag is set, then
 * also calls Ton's dumpXformFullSizeDialog.
 */
package unnamed;

import com.valnomex.reader.xform.XformFullSizeImageDialog;
import com.valnomex.wl.global.stpo.Ton;

public final class FullSizeDialogDismissRunnable implements Runnable {
    private XformFullSizeImageDialog dialog;

    public FullSizeDialogDismissRunnable(XformFullSizeImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        this.dialog.dismiss();
        // The flag is read only after dismiss has returned.
        if (this.dialog.dumpOnDismiss) {
            Ton.get().dumpXformFullSizeDialog();
        }
    }
}
