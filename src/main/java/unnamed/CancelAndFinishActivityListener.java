/*
 * Dialog button handler that cancels the dialog, which runs any cancel listener set on it, and
 * then finishes the activity given at construction.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.valnomex.wl.global.stpo.StPo;

public final class CancelAndFinishActivityListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    public CancelAndFinishActivityListener(StPo stPo, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        activity.finish();
    }
}
