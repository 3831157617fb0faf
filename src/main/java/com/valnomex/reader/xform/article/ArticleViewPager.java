package com.valnomex.reader.xform.article;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pager of articles that leaves horizontal drags to one inner child (the image gallery) while
 * that child can still scroll in the drag's direction.
 */
public class ArticleViewPager extends ViewPager {
	private int mChildId;

	public ArticleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param id the id of the inner view that takes horizontal drags first.
	 */
	public void setChildId(int id) {
		mChildId = id;
	}

	/**
	 * ViewPager asks this for each view under the touch point, from this pager down. The child with
	 * the set id decides for itself; other views are checked as ViewPager does.
	 */
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if ( v != this && mChildId != 0 && v.getId() == mChildId )
			return v.canScrollHorizontally(-dx);

		return super.canScroll(v, checkV, dx, x, y);
	}
}
