/*
 * Dialog button handler that cancels the dialog first and then calls finish on the stored
 * activity, closing the screen behind the dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.valnomex.wl.global.stpo.StPo;

public final class CancelAndFinishClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public CancelAndFinishClickListener(StPo wrapper, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.finish();
    }
}
