/*
 * Draws a row of dots under a ViewPager, one for each of the adapter's pages, and marks the
 * current page with a dark dot. setViewPager registers this view as the pager's page-change
 * listener. After that, onPageScrolled keeps the page being dragged and its fractional offset, and
 * onPageSelected keeps the last selected page. onDraw reads one of these, depending on the snap
 * flag. Saved state carries only the current page across re-creation.
 */
package com.valnomex.reader.xform.article.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import unnamed.SavedStateCreator;

/**
 * A row of dots under a ViewPager, one per page, centred; the current page's dot is filled dark.
 * In snap mode the dark dot jumps when a page is selected, otherwise it follows the drag.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private final Paint mPaintPage;
	private final Paint mPaintCurrent;
	/**
	 * Three density-independent pixels in pixels, e.g. density 2 gives a 6 px radius.
	 */
	private final float mRadius;
	private ViewPager mViewPager;
	private int mCurrentPage;
	/**
	 * Last page reported by onPageSelected; only snap mode draws from it.
	 */
	private int mSnapPage;
	/**
	 * Fraction, from 0 up to 1, of the way from mCurrentPage to the next page.
	 */
	private float mPageOffset;
	private boolean mSnap;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);

		mRadius = 3 * getResources().getDisplayMetrics().density;
		mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintPage.setColor(Color.parseColor("#bababa"));
		mPaintCurrent = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintCurrent.setColor(Color.parseColor("#444444"));
	}

	public void setViewPager(ViewPager pager) {
		// Unhooking the old pager stops its scrolls from moving these dots.
		if ( mViewPager != null )
			mViewPager.removeOnPageChangeListener(this);

		mViewPager = pager;
		mViewPager.addOnPageChangeListener(this);
		// Both positions start at the pager's item with no offset, so a draw before any scroll
		// already marks the right dot.
		mCurrentPage = mSnapPage = pager.getCurrentItem();
		mPageOffset = 0;
		invalidate();
	}

	public void setSnap(boolean snap) {
		mSnap = snap;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if ( mViewPager == null || mViewPager.getAdapter() == null )
			return;
		final int count = mViewPager.getAdapter().getCount();
		if ( count == 0 )
			return;

		// Dots are 3 radii apart, e.g. 5 dots span 15 radii around the centre.
		final float spacing = 3 * mRadius;
		// E.g. 300 px of content width, radius 6 and 5 dots: spacing is 18 and left is 150 − 36 =
		// 114, so the dots sit at 114 to 186.
		final float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f - (count - 1) * spacing / 2f;
		final float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

		for ( int i = 0; i < count; i++ )
			canvas.drawCircle(left + i * spacing, cy, mRadius, mPaintPage);

		// E.g. halfway from page 2 to page 3, the value is 2.5, so the dark dot sits midway
		// between dots 2 and 3.
		final float current = mSnap ? mSnapPage : mCurrentPage + mPageOffset;
		canvas.drawCircle(left + current * spacing, cy, mRadius, mPaintCurrent);
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mCurrentPage = position;
		mPageOffset = positionOffset;
		invalidate();
	}

	public void onPageSelected(int position) {
		mSnapPage = position;
		invalidate();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.currentPage = mCurrentPage;
		return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		// Both positions take the saved page, so snap and drag modes draw the same dot until the
		// pager reports again.
		mCurrentPage = mSnapPage = savedState.currentPage;
		invalidate();
	}

	/**
	 * The indicator's saved view state: the current page.
	 */
	public static class SavedState extends BaseSavedState {
		/**
		 * The Parcelable mechanism looks this field up by the name CREATOR to rebuild the state.
		 */
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();

		int currentPage;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		/**
		 * Reads a state written by writeToParcel. The byte only sets this constructor apart;
		 * SavedStateCreator passes 0.
		 */
		public SavedState(Parcel in, byte unused) {
			super(in);
			// Reads in the same order as writeToParcel writes: the superclass's data first, then
			// the page.
			currentPage = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(currentPage);
		}
	}
}
