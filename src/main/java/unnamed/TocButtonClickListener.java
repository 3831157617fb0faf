/*
 * Opens the table-of-contents dialog for the current magazine or article when the bar's TOC button
 * is clicked, or shows an alert when no xform data exists for it.
 */
package unnamed;

import android.view.View;

import com.valnomex.datainterface.sdcard.XformData;
import com.valnomex.reader.view.overlay.newbar.PapNaviBar;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;

public final class TocButtonClickListener implements View.OnClickListener {

    private PapNaviBar bar;

    public TocButtonClickListener(PapNaviBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onClick(View v) {
        String magOrArtRemoteId = Ton.get().getMagOrArtRemoteId();
        // With no current id, neither dialog nor alert is shown.
        if (magOrArtRemoteId != null) {
            if (XformData.doesMagazineHaveXform(magOrArtRemoteId)) {
                Ton.get().showTocDialog(magOrArtRemoteId);
            } else {
                Ton.get().displayAlert(bar.getResources().getString(R.string.alert_no_xfrom_data));
            }
        }
        // The button is unchecked on every path, including a null id.
        bar.tocButton.setChecked(false);
    }
}
