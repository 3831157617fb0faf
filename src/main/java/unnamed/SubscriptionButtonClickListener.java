package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.valnomex.wl.view.store.StoreObject.Buttons.Subscription;
import com.valnomex.wl.view.store.holders.StoreButtonContainer;

import java.util.List;

/**
 * Subscription button of the store: opens the option dialog with one line per subscription,
 * unless the container's subscription lock is set. The lock holds until the dialog is gone.
 */
public final class SubscriptionButtonClickListener implements View.OnClickListener, DialogInterface.OnDismissListener {
    private final StoreButtonContainer container;
    private final Context context;
    private final List<Subscription> subscriptions;

    public SubscriptionButtonClickListener(StoreButtonContainer container, Context context, List<Subscription> subscriptions) {
        this.container = container;
        this.context = context;
        this.subscriptions = subscriptions;
    }

    @Override
    public final void onClick(View v) {
        if (!this.container.mSubscriptionButtonLock) {
            this.container.mSubscriptionButtonLock = true;
            // The dialog shows itself when it is built.
            this.container.generateSubscriptionsOptionsDialog(this.context, this.subscriptions).setOnDismissListener(this);
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.container.mSubscriptionButtonLock = false;
    }
}
