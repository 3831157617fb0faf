package unnamed;

import android.view.View;

import com.valnomex.wl.global.GlobalToolBar;

/**
 * Toolbar button listener that hands the tap to GlobalToolBar.onAccountClick.
 */
public final class AccountClickListener implements View.OnClickListener {

    private GlobalToolBar toolbar;

    public AccountClickListener(GlobalToolBar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        toolbar.onAccountClick();
    }
}
