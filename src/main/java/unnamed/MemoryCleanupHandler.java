/*
 * Handler that frees memory on message 3. It logs native heap status, calls
 * slideHiddenOverlay(true, false) and dumpTocDialog on the wrapper, then requests garbage
 * collection.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.valnomex.wl.global.stpo.StPo;

public final class MemoryCleanupHandler extends Handler {

    private StPo wrapper;

    public MemoryCleanupHandler(StPo wrapper) {
        super();
        this.wrapper = wrapper;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what == 3 is handled; any other message is ignored.
        switch (msg.what) {
            // memory clean-up request
            case 3:
                wrapper.logNativeHeapStatus();
                wrapper.slideHiddenOverlay(true, false);
                wrapper.dumpTocDialog();
                // gc is requested last, after the calls above have had their effect.
                System.gc();
                break;
        }
    }
}
