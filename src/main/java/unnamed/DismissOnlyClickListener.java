/*
 * Dialog button handler that cancels the dialog and does nothing else; the activity stays open.
 */
package unnamed;

import android.content.DialogInterface;

import com.valnomex.wl.global.stpo.StPo;

public final class DismissOnlyClickListener implements DialogInterface.OnClickListener {
    public DismissOnlyClickListener(StPo wrapper) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
