/*
 * Turns raw touches on a full-size image dialog into gestures. The down position is stored on the
 * dialog, and on release or cancel the travelled distance and duration decide between a horizontal
 * swipe, which pages to another image, and a short tap, which animates the dialog away. The return
 * value tells the view system whether the event was consumed: only DOWN and swipes return true.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.valnomex.reader.xform.XformFullSizeImageDialog;
import com.valnomex.wl.global.StLog;

public final class FullSizeImageTouchListener implements View.OnTouchListener {
    private XformFullSizeImageDialog dialog;

    public FullSizeImageTouchListener(XformFullSizeImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean rVal = true;
        // ACTION_DOWN records where the touch started.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.dialog.startX = event.getX();
            this.dialog.startY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A positive distX means the finger moved left. For example, start 400 and end 300
            // gives 100.
            float distX = this.dialog.startX - event.getX();
            float distY = this.dialog.startY - event.getY();
            // Duration counts from the original down event, not from the last move.
            long dt = event.getEventTime() - event.getDownTime();
            StLog.log("XformFullSizeImageDialog", "XformFullSizeImageDialog | distanceX: " + distX + " | distanceY: " + distY + " | eventDuration: " + dt);
            // a quick horizontal swipe switches the image, a short tap dismisses the dialog
            if (Math.abs(distX) > Math.abs(distY) && Math.abs(distX) > 50.0f && dt < 300) {
                // Positive distX, a leftward move, passes true to changeImage.
                if (distX > 0.0f) {
                    this.dialog.changeImage(true);
                } else {
                    this.dialog.changeImage(false);
                }
            } else {
                // A tap needs a real release rather than a cancel, under 200 ms and under 50 px on
                // both axes; other non-swipe gestures do nothing but still return false.
                if (event.getAction() != MotionEvent.ACTION_CANCEL && dt < 200 && Math.abs(distX) < 50.0f && Math.abs(distY) < 50.0f) {
                    this.dialog.animateDismiss();
                }
                rVal = false;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            rVal = false;
        } else {
            rVal = false;
        }
        return rVal;
    }
}
