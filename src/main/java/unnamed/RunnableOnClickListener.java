/*
 * Dialog button handler that always runs the given action. Unlike the optional variants there is
 * no null check, so onConfirm must be non-null.
 */
package unnamed;

import android.content.DialogInterface;

import com.valnomex.wl.view.account.AccountItemView;

public final class RunnableOnClickListener implements DialogInterface.OnClickListener {
    private final Runnable onConfirm;

    public RunnableOnClickListener(AccountItemView parent, Runnable onConfirm) {
        this.onConfirm = onConfirm;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        this.onConfirm.run();
    }
}
