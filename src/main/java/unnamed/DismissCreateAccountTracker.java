/*
 * Sends an analytics event through Ton.stAT() recording that the create-account prompt shown on
 * product unlock was dismissed. LoggedInTracker sends the same event labelled "Logged In".
 */
package unnamed;

import com.google.android.gms.analytics.HitBuilders;
import com.valnomex.wl.global.stpo.StPo;
import com.valnomex.wl.global.stpo.Ton;

public final class DismissCreateAccountTracker implements Runnable {
    public DismissCreateAccountTracker(StPo wrapper) {
    }

    @Override
    public void run() {
        Ton.stAT().sendGlobal(new HitBuilders.EventBuilder("Action Performed", "Show create account on product unlock").setLabel("Dismissed").build());
    }
}
