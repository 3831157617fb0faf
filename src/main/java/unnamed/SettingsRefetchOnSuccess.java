package unnamed;

import com.valnomex.wl.global.stpo.Ton;

/**
 * Re-fetches settings after a custom button's web view popup, of either kind, reports success.
 */
final class SettingsRefetchOnSuccess implements Runnable {

    SettingsRefetchOnSuccess(AccountItemClickListener owner) {
    }

    @Override
    public void run() {
        Ton.stSettingsManager().reFetch();
    }

}
