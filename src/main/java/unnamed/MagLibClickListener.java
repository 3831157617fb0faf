package unnamed;

import android.view.View;

import com.valnomex.wl.global.GlobalToolBar;

/**
 * Toolbar button listener that hands the tap to GlobalToolBar.onMagLibClick.
 */
public final class MagLibClickListener implements View.OnClickListener {

    private GlobalToolBar toolbar;

    public MagLibClickListener(GlobalToolBar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        toolbar.onMagLibClick();
    }
}
