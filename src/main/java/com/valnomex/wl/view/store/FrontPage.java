/*
 * Holds a store page and a gallery page in one layout and shows one at a time. The gallery starts
 * hidden. showGallery swaps to it for a category, and onBackPress swaps back. The grid column
 * count is kept here and pushed to both pages when it changes, and refresh calls are forwarded to
 * both pages.
 */
package com.valnomex.wl.view.store;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.LinearLayout;

import com.valnomex.datainterface.api.json.JsonCategory;
import com.valnomex.wl.library.R;

public class FrontPage extends LinearLayout {

    /**
     * Column count for both page grids: 3 when the isTablet resource is true, 2 otherwise.
     */
    private int mMaxSpan = 2;

    private StorePage mStorePage;
    private GalleryPage mGalleryPage;

    public FrontPage(Context context) {
        super(context);

        // Runs before the pages exist so their constructors read the right count through
        // getMaxSpan; the null checks in updateMaxSpan skip the push on this first call.
        updateMaxSpan(getResources().getConfiguration().orientation);

        mStorePage = new StorePage(context, this);
        mGalleryPage = new GalleryPage(context, this);

        mGalleryPage.setVisibility(View.GONE);

        addView(mStorePage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mGalleryPage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void updateMaxSpan(int orientation) {
        int lastMaxSpan = mMaxSpan;
        // The count comes only from the isTablet resource; the orientation argument is not read
        // here.
        if (getContext().getResources().getBoolean(R.bool.isTablet)) {
            mMaxSpan = 3;
        } else {
            mMaxSpan = 2;
        }

        // Pages are told only when the count actually changes, for example from 2 to 3.
        if (lastMaxSpan != mMaxSpan) {
            if (mStorePage != null) {
                mStorePage.setMaxSpan(mMaxSpan);
            }
            if (mGalleryPage != null) {
                mGalleryPage.setMaxSpan(mMaxSpan);
            }
        }
    }

    public void clearAndForceUpdate() {
        mStorePage.clearAndForceUpdate();
        mGalleryPage.clearAndForceUpdate();
    }

    public void configurationChange(Configuration newConfig) {
        updateMaxSpan(newConfig.orientation);
    }

    public int getMaxSpan() {
        return mMaxSpan;
    }

    /**
     * Returns true only when the gallery was showing and has been swapped back to the store, so
     * the caller knows the back press was used.
     */
    public boolean onBackPress() {
        boolean backPress = false;
        if (mGalleryPage.getVisibility() == View.VISIBLE) {
            mStorePage.setVisibility(VISIBLE);
            mGalleryPage.setVisibility(GONE);
            backPress = true;
        }
        return backPress;
    }

    public void showGallery(JsonCategory categoryData) {
        // Ignored unless the store is showing, so a second call while the gallery is open does not
        // reload it.
        if (mStorePage.getVisibility() == VISIBLE) {
            mGalleryPage.loadCategory(categoryData, true);
            mGalleryPage.setVisibility(VISIBLE);
            mStorePage.setVisibility(GONE);
        }
    }

    public void update() {
        mStorePage.update();
        mGalleryPage.update();
    }
}
