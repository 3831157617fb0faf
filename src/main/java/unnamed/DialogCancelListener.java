/*
 * Dialog button handler whose only action is cancelling the dialog, so any cancel listener on it
 * runs.
 */
package unnamed;

import android.content.DialogInterface;

import com.valnomex.wl.global.stpo.StPo;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public DialogCancelListener(StPo stPo) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
