/*
 * Starts the animated turn to the previous page or spread on click. It builds a ShowPrevNextPage
 * animation with an offset of -1 in single-page mode or -2 for spreads, and hands it a
 * PrevPageNavigator that moves the reader's pages back by the same amount.
 */
package unnamed;

import android.view.View;

import com.valnomex.reader.anim.ShowPrevNextPage;
import com.valnomex.reader.event.StHandler;
import com.valnomex.reader.view.overlay.newbar.PapNaviBar;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.stpo.Ton;

public final class PrevPageClickListener implements View.OnClickListener {

    public PrevPageClickListener(PapNaviBar bar) {
    }

    @Override
    public final void onClick(View v) {
        StLog.log("PapGestureDetector", "SHOW PREV");
        // Nothing happens while StHandler.LISTEN_TO_EVENTS is false.
        if (StHandler.LISTEN_TO_EVENTS) {
            PrevPageNavigator prevNavigator = new PrevPageNavigator(this);
            if (Ton.get().getReaderView().getReaderSpread().isOnlyShowOne()) {
                new ShowPrevNextPage(Ton.get().getReaderView(), 0L, 1, -1, prevNavigator, false, 0.0F);
            } else {
                new ShowPrevNextPage(Ton.get().getReaderView(), 0L, 1, -2, prevNavigator, false, 0.0F);
            }
            // Any pending drag is cancelled only after the animation has been set up.
            StHandler.cancelDragAndResetIgnorePinch();
        }
    }
}
