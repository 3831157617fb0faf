/*
 * Moves the reader back one page in single-page mode or two pages for spreads;
 * PrevPageClickListener passes it to the page-turn animation.
 */
package unnamed;

import com.valnomex.wl.global.stpo.Ton;

final class PrevPageNavigator implements Runnable {

    PrevPageNavigator(PrevPageClickListener prevPageClickListener) {
    }

    @Override
    public final void run() {
        if (Ton.get().getReaderView().getReaderSpread().isOnlyShowOne()) {
            Ton.get().getReaderView().navigatePagesDrawables(-1);
        } else {
            Ton.get().getReaderView().navigatePagesDrawables(-2);
        }
    }
}
