package com.valnomex.reader.xform;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.valnomex.datainterface.api.pojo.PojoTmArtImage;
import com.valnomex.reader.anim.StAnim;

import unnamed.GalleryNextImageRunnable;
import unnamed.GalleryPrevImageRunnable;

/**
 * Inline gallery of an article's images inside a scroll view. A quick horizontal swipe slides the
 * image out and the next or previous one in; while it slides, the gallery and its parent scroll
 * view take no input.
 */
public class XformGallery extends FrameLayout {

	public XformGalleryImage imageView;
	public PojoTmArtImage[] imageDataArray;
	public int currGalleryIndex;
	/**
	 * True while an image slides; the gallery then ignores touches.
	 */
	public boolean blockTouch;
	public ParentScrollView parentScrollView;

	private float startX;
	private float startY;

	public XformGallery(Context context, ParentScrollView parentScrollView, PojoTmArtImage[] imageDataArray) {
		super(context);
		this.parentScrollView = parentScrollView;
		this.imageDataArray = imageDataArray;

		imageView = new XformGalleryImage(context, false);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		imageView.updateViewData(imageDataArray[currGalleryIndex]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if ( blockTouch )
			return true;

		if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
			startX = event.getX();
			startY = event.getY();
		} else if ( event.getAction() == MotionEvent.ACTION_UP ) {
			// A positive distX means the finger moved left, towards the next image.
			float distX = startX - event.getX();
			float distY = startY - event.getY();
			if ( Math.abs(distX) > Math.abs(distY) && Math.abs(distX) > 50.0f )
				showImage(distX > 0.0f);
		}
		return true;
	}

	/**
	 * Slides to the next (true) or previous (false) image; nothing happens past either end.
	 */
	private void showImage(boolean next) {
		int newIndex = next ? currGalleryIndex + 1 : currGalleryIndex - 1;
		if ( newIndex < 0 || newIndex >= imageDataArray.length )
			return;

		// The runnables' unblock callbacks give input back when the new image has slid in.
		blockTouch = true;
		parentScrollView.setIgnoreInput(true);
		currGalleryIndex = newIndex;
		if ( next )
			StAnim.slideOutHoriz(250, imageView, true, new GalleryNextImageRunnable(this));
		else
			StAnim.slideOutHoriz(250, imageView, false, new GalleryPrevImageRunnable(this));
	}

	/**
	 * The scroll view that holds the gallery; it can be told to ignore input while an image slides.
	 */
	public static class ParentScrollView extends ScrollView {
		private boolean ignoreInput;

		public ParentScrollView(Context context) {
			super(context);
		}

		public void setIgnoreInput(boolean ignoreInput) {
			this.ignoreInput = ignoreInput;
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent event) {
			return !ignoreInput && super.onInterceptTouchEvent(event);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return !ignoreInput && super.onTouchEvent(event);
		}
	}
}
