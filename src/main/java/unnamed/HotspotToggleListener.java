/*
 * Syncs the reader view's hotspot state to the navigation bar's hotspot toggle button on click,
 * and confirms the new state with a short toast.
 */
package unnamed;

import android.view.View;

import com.valnomex.reader.view.overlay.newbar.PapNaviBar;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;

public final class HotspotToggleListener implements View.OnClickListener {

    private PapNaviBar bar;

    public HotspotToggleListener(PapNaviBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onClick(View v) {
        // Any running hotspot animation is stopped before the state changes, and the view is
        // invalidated afterwards so it redraws with the new setting.
        Ton.get().getReaderView().killHotspotAnim();
        Ton.get().getReaderView().setHotspotsActive(bar.hotspotButton.isChecked());
        Ton.get().getReaderView().invalidate();
        if (bar.hotspotButton.isChecked()) {
            Ton.get().showToast(R.string.rdr_toast_hotspot_on, false);
        } else {
            Ton.get().showToast(R.string.rdr_toast_hotspot_off, false);
        }
    }
}
