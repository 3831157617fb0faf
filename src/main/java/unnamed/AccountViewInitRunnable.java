/*
 * Lets the account main view's initView be handed off as a Runnable. run passes along the context
 * captured at construction.
 */
package unnamed;

import android.content.Context;

import com.valnomex.wl.view.account.AccountMainView;

public final class AccountViewInitRunnable implements Runnable {
    private final Context context;
    private AccountMainView owner;

    public AccountViewInitRunnable(AccountMainView parent, Context context) {
        this.owner = parent;
        this.context = context;
    }

    @Override
    public void run() {
        this.owner.initView(this.context);
    }
}
