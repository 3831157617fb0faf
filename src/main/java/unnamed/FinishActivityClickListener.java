/*
 * Finishes whichever activity the Ton singleton reports as current when the attached view is
 * clicked.
 */
package unnamed;

import android.view.View;

import com.valnomex.reader.view.overlay.newbar.PapNaviBar;
import com.valnomex.wl.global.stpo.Ton;

public final class FinishActivityClickListener implements View.OnClickListener {

    public FinishActivityClickListener(PapNaviBar bar) {
    }

    @Override
    public final void onClick(View v) {
        Ton.get().getCurrentActivity().finish();
    }
}
