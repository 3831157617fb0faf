package unnamed;

import android.view.View;

import com.valnomex.wl.view.maglib.list.DvlExitGroupView;
import com.valnomex.wl.view.store.FrontPage;

/**
 * Leaves an opened group: the front page goes back from the gallery to the store.
 */
public final class ExitGroupClickListener implements View.OnClickListener {

    private DvlExitGroupView view;

    public ExitGroupClickListener(DvlExitGroupView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ((FrontPage) this.view.superParentView.getParent()).onBackPress();
    }
}
