package com.valnomex.ui.dvl;

import android.content.Context;
import android.view.View;

/**
 * Builds and fills the item views of a DataViewListAdapter.
 */
public interface DataViewListInterface {

    /**
     * Creates an empty item view; the adapter fills it through updateViewData.
     */
    View getNewView(Context context);

    /**
     * Binds the data item at the given position to a view made by getNewView.
     */
    void updateViewData(View view, Object data, int position);
}
