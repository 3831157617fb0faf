package com.valnomex.reader.xform.toc;

import android.graphics.drawable.Drawable;

/**
 * The heavy part of a table-of-contents row, loaded after the list shows: the short plain-text
 * description and the two page images of the article's spread.
 */
public class TocDvlExtraData {

    private final String untaggedDescription;
    private final Drawable leftPage;
    private final Drawable rightPage;

    public TocDvlExtraData(String untaggedDescription, Drawable leftPage, Drawable rightPage) {
        this.untaggedDescription = untaggedDescription;
        this.leftPage = leftPage;
        this.rightPage = rightPage;
    }

    public String getUntaggedDescription() {
        return untaggedDescription;
    }

    public Drawable getLeftPage() {
        return leftPage;
    }

    public Drawable getRightPage() {
        return rightPage;
    }
}
