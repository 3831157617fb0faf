package com.valnomex.reader.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws a spread: the left and right page side by side, each fitted into its half and meeting
 * in the middle, or in single page mode the left page alone over the whole area. A missing page
 * leaves its half empty.
 */
public class ReaderSpread extends Drawable {

	private Drawable left;
	private Drawable right;
	private int spacing;
	private boolean onlyShowOne = false;

	/**
	 * Sets both pages (either may be null) for an area of totW x totH with spacing pixels between
	 * the pages.
	 */
	public void initLeftAndRightDrawables(Drawable left, Drawable right, int totW, int totH, int spacing) {
		this.left = left;
		this.right = right;
		this.spacing = spacing;
		setBounds(0, 0, totW, totH);
	}

	public Drawable getLeftDrawable() {
		return left;
	}

	public Drawable getRightDrawable() {
		return right;
	}

	public boolean isOnlyShowOne() {
		return onlyShowOne;
	}

	public void setOnlyShowOne(boolean onlyShowOne) {
		this.onlyShowOne = onlyShowOne;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect area = getBounds();
		if (onlyShowOne) {
			drawFitted(canvas, left, area.left, area.top, area.width(), area.height(), 0.5f);
		} else {
			int half = (area.width() - spacing) / 2;
			drawFitted(canvas, left, area.left, area.top, half, area.height(), 1f);
			drawFitted(canvas, right, area.right - half, area.top, half, area.height(), 0f);
		}
	}

	/**
	 * Fits page into the box keeping its aspect, centred vertically; align places it
	 * horizontally (0 left, 0.5 centre, 1 right).
	 */
	private static void drawFitted(Canvas canvas, Drawable page, int x, int y, int w, int h, float align) {
		if (page == null || w <= 0 || h <= 0) {
			return;
		}
		int pageW = page.getIntrinsicWidth();
		int pageH = page.getIntrinsicHeight();
		int drawW = w;
		int drawH = h;
		if (pageW > 0 && pageH > 0) {
			float scale = Math.min((float) w / pageW, (float) h / pageH);
			drawW = (int) (pageW * scale);
			drawH = (int) (pageH * scale);
		}
		int left = x + (int) ((w - drawW) * align);
		int top = y + (h - drawH) / 2;
		page.setBounds(left, top, left + drawW, top + drawH);
		page.draw(canvas);
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
