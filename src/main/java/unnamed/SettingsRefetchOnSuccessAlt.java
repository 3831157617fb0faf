package unnamed;

import com.valnomex.wl.global.stpo.Ton;

/**
 * Same settings re-fetch, registered on the full web view popup.
 */
final class SettingsRefetchOnSuccessAlt implements Runnable {

    SettingsRefetchOnSuccessAlt(AccountItemClickListener owner) {
    }

    @Override
    public void run() {
        Ton.stSettingsManager().reFetch();
    }

}
