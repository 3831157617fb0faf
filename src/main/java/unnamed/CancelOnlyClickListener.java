/*
 * Dialog button handler that only cancels the dialog and leaves the activity open; any cancel
 * listener on the dialog still runs.
 */
package unnamed;

import android.content.DialogInterface;

import com.valnomex.wl.global.stpo.StPo;

public final class CancelOnlyClickListener implements DialogInterface.OnClickListener {
    public CancelOnlyClickListener(StPo wrapper) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
