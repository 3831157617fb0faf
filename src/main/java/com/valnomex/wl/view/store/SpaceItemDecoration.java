package com.valnomex.wl.view.store;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valnomex.wl.view.store.adapter.StoreAdapter;

/**
 * Insets issue items by mSpace on the left, right and bottom, never the top; with a null adapter
 * no item gets an offset.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpace;
    private RecyclerView.Adapter mParentAdapter;

    public SpaceItemDecoration(int space, RecyclerView.Adapter parentAdapter) {

        mSpace = space;
        mParentAdapter = parentAdapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        if (mParentAdapter != null) {

            int position = parent.getChildAdapterPosition(view);
            // only issue items get spacing
            if (mParentAdapter.getItemViewType(position) == StoreAdapter.TYPE_ISSUE) {
                outRect.left = mSpace;
                outRect.right = mSpace;
                outRect.bottom = mSpace;
            }
        }
    }
}
