package unnamed;

import android.app.Activity;
import android.view.View;

import com.valnomex.wl.global.GlobalToolBar;

/**
 * Home listener of a toolbar in web mode: finishes the activity that hosts the toolbar, which
 * returns to the main activity.
 */
public final class HomeFromWebClickListener implements View.OnClickListener {

    private GlobalToolBar toolbar;

    public HomeFromWebClickListener(GlobalToolBar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        ((Activity) toolbar.getContext()).finish();
    }
}
