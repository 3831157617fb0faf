package com.valnomex.wl.view;

import android.content.Context;
import android.widget.Gallery;
import android.widget.RelativeLayout;

import com.valnomex.ui.dvl.DataViewListInterface;
import com.valnomex.wl.global.async.ObjectAsyncTask;

import unnamed.CoverArticleLoadTask;
import unnamed.CoverGalleryItemClickListener;
import unnamed.CoverGalleryViewFactory;

/**
 * A horizontal gallery of article covers. CoverArticleLoadTask loads the cover URLs in the
 * background and sets the adapter; each cell takes the size of the last cover loaded.
 */
public class CoverGalleryView extends RelativeLayout {

    public Gallery coverGallery;
    /**
     * Size of the last cover that arrived; cells bound later start at it.
     */
    public int lastW = 0;
    public int lastH = 0;

    public CoverGalleryView(Context context) {
        super(context);
        coverGallery = new Gallery(context);
        coverGallery.setOnItemClickListener(new CoverGalleryItemClickListener(this));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(coverGallery, params);

        new ObjectAsyncTask(new CoverArticleLoadTask(this), null);
    }

    public DataViewListInterface getGalleryAdapterInterface() {
        return new CoverGalleryViewFactory(this);
    }
}
