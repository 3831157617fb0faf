/*
 * Dialog button handler that does nothing. An AlertDialog still dismisses itself after a button
 * click, so the button simply closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.valnomex.wl.view.account.AccountItemView;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    public NoOpDialogClickListener(AccountItemView parent) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
