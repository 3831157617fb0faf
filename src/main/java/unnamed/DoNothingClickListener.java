/*
 * Click listener whose only effect is a log line; the click otherwise does nothing.
 */
package unnamed;

import android.view.View;

import com.valnomex.wl.global.StLog;

public final class DoNothingClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        StLog.log("Clicked", "getDoNothingButtonClickListener()");
    }
}
