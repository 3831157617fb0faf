/*
 * Forwards a click to the navigation bar's goToNextPage; the listener keeps no state beyond the
 * bar.
 */
package unnamed;

import android.view.View;

import com.valnomex.reader.view.overlay.newbar.PapNaviBar;

public final class NextPageClickListener implements View.OnClickListener {

    private PapNaviBar bar;

    public NextPageClickListener(PapNaviBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onClick(View v) {
        bar.goToNextPage();
    }
}
