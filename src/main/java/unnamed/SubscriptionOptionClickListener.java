package unnamed;

import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.store.StoreObject.Buttons.Subscription;
import com.valnomex.wl.view.store.holders.StoreButtonContainer;

/**
 * Action of one subscription line in the option dialog: buys the subscription's product through
 * the billing. The container argument is not kept.
 */
public final class SubscriptionOptionClickListener implements Runnable {
    private final Subscription subscription;

    public SubscriptionOptionClickListener(StoreButtonContainer container, Subscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public void run() {
        new ProductUnlock(Ton.get().getCurrentActivity(), "", this.subscription.androidProductId, null).start();
    }
}
