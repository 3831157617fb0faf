/*
 * Receives magazine download progress messages and routes them to the StPo wrapper, like
 * MagazineDownloadHandler except on completion. Start and default messages drive the wrapper's
 * handlers. A failure shows an alert and resets progress. MSG_DONE only logs and resets progress,
 * without calling the start handler.
 */
package unnamed;

import com.valnomex.datainterface.magdl.AsyncMagDL;
import com.valnomex.datainterface.magdl.PageThreadMsg;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.stpo.StPo;

public final class SimpleMagazineDownloadHandler implements AsyncMagDL.AsyncMagInterface {

    private StPo wrapper;

    public SimpleMagazineDownloadHandler(StPo wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onProgressDL(PageThreadMsg pageThreadMsg) {
        // Messages are ignored while no reader activity is attached, so no wrapper method below is
        // called without one.
        if (wrapper.readerActivity == null) {
            return;
        }

        switch (pageThreadMsg.getMsgType()) {
            case PageThreadMsg.MSG_DEFAULT:
                StLog.log("StPo Handler", " MSG_DEFAULT");
                // If the flag is still set, start handling runs before default handling for this
                // message.
                if (wrapper.haventCalledStartMethod) {
                    wrapper.handlerMethodStartingThreadMsg(pageThreadMsg);
                }
                wrapper.handlerMethodDefaultThreadMsg(pageThreadMsg);
                break;
            case PageThreadMsg.MSG_START:
                StLog.log("StPo Handler", " MSG_START");
                wrapper.handlerMethodStartingThreadMsg(pageThreadMsg);
                break;
            case PageThreadMsg.MSG_FAILED:
                wrapper.displayFailedInternetAlert();
                StLog.log("StPo Handler", " MSG_FAILED MagazineDownloader Thread failed to download.");
                wrapper.progressBarHolder.setProgressPercent(0, true);
                break;
            case PageThreadMsg.MSG_DONE:
                // Completion resets progress to 0 but, unlike MagazineDownloadHandler, does not
                // check haventCalledStartMethod.
                StLog.log("StPo Handler", " MSG_DONE Done downloading the '" + pageThreadMsg.getLocalMagazine().getTitle() + "' magazine.");
                wrapper.progressBarHolder.setProgressPercent(0, true);
                break;
            case PageThreadMsg.MSG_PAUSED:
                StLog.log("StPo Handler", " MSG_PAUSED MagazineDownloader Thread paused download.");
                break;
            default:
                break;
        } // switch
    }

}
