/*
 * Sends the "Show create account on product unlock" analytics event labelled "Logged In". It is
 * the counterpart of DismissCreateAccountTracker.
 */
package unnamed;

import com.google.android.gms.analytics.HitBuilders;
import com.valnomex.wl.global.stpo.StPo;
import com.valnomex.wl.global.stpo.Ton;

public final class LoggedInTracker implements Runnable {
    public LoggedInTracker(StPo wrapper) {
    }

    @Override
    public void run() {
        Ton.stAT().sendGlobal(new HitBuilders.EventBuilder("Action Performed", "Show create account on product unlock").setLabel("Logged In").build());
    }
}
