package unnamed;

import android.view.View;

import com.valnomex.wl.global.GlobalToolBar;

/**
 * Toolbar button listener that hands the tap to GlobalToolBar.onSearchClick.
 */
public final class SearchClickListener implements View.OnClickListener {

    private GlobalToolBar toolbar;

    public SearchClickListener(GlobalToolBar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        toolbar.onSearchClick();
    }
}
