/*
 * Moves the reader forward by one spread: one page when only a single page is shown, two pages
 * when facing pages are shown.
 */
package unnamed;

import com.valnomex.reader.view.overlay.newbar.PapNaviBar;
import com.valnomex.wl.global.stpo.Ton;

public final class NextPageNavigator implements Runnable {

    public NextPageNavigator(PapNaviBar papNaviBar) {
    }

    @Override
    public final void run() {
        // The step size is read when run, not when constructed.
        if (Ton.get().getReaderView().getReaderSpread().isOnlyShowOne()) {
            Ton.get().getReaderView().navigatePagesDrawables(1);
        } else {
            Ton.get().getReaderView().navigatePagesDrawables(2);
        }
    }
}
