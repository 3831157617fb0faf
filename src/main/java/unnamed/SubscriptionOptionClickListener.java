package unnamed;

import com.valnomex.wl.global.StLog;
import com.valnomex.wl.view.store.StoreObject.Buttons.Subscription;
import com.valnomex.wl.view.store.holders.StoreButtonContainer;

/**
 * Action of one subscription line in the option dialog. Subscribing goes through the store's
 * billing, which the program does not hold yet, so the choice is only logged. The container
 * argument is not kept.
 */
public final class SubscriptionOptionClickListener implements Runnable {
    private final Subscription subscription;

    public SubscriptionOptionClickListener(StoreButtonContainer container, Subscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public void run() {
        StLog.log("StoreButtonContainer", "subscription chosen: " + this.subscription.amount
                + ", product " + this.subscription.androidProductId);
    }
}
