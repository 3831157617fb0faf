package com.valnomex.reader.xform;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.valnomex.datainterface.api.pojo.PojoTmArtImage;
import com.valnomex.reader.anim.StAnim;

import unnamed.FullSizeDialogDismissRunnable;
import unnamed.FullSizeImageTouchListener;
import unnamed.GalleryImageFadeInRunnable;
import unnamed.GalleryImageSlideInLeftRunnable;
import unnamed.GalleryImageSlideInRightRunnable;

/**
 * Full-screen dialog showing an article's images one at a time at full size on black. A quick
 * horizontal swipe slides to the next or previous image; a tap or back fades the dialog out.
 */
public class XformFullSizeImageDialog extends Dialog {

	public PojoTmArtImage[] imageDataArray;
	/**
	 * Index of the image shown.
	 */
	public int currIndex;
	/**
	 * Where the current touch started, set by FullSizeImageTouchListener.
	 */
	public float startX;
	public float startY;
	/**
	 * When set, the dialog is also dropped from Ton after it is dismissed.
	 */
	public boolean dumpOnDismiss;

	private FrameLayout root;
	private XformGalleryImage image;

	public XformFullSizeImageDialog(Activity activity, PojoTmArtImage[] imageDataArray, int startIndex) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.imageDataArray = imageDataArray;
		this.currIndex = startIndex;

		root = new FrameLayout(activity);
		root.setBackgroundColor(Color.BLACK);
		image = new XformGalleryImage(activity, true);
		image.setOnTouchListener(new FullSizeImageTouchListener(this));
		root.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		setContentView(root);

		// The image stays hidden until the dialog is on screen, then fades in.
		image.setVisibility(View.INVISIBLE);
		image.updateCustomViewData(imageDataArray[currIndex], 0, 0);
		image.post(new GalleryImageFadeInRunnable(this, image));
	}

	public void setDumpOnDismiss() {
		dumpOnDismiss = true;
	}

	/**
	 * Slides the current image out and the next (true) or previous (false) one in. Nothing happens
	 * past either end.
	 */
	public void changeImage(boolean next) {
		int newIndex = next ? currIndex + 1 : currIndex - 1;
		if ( newIndex < 0 || newIndex >= imageDataArray.length )
			return;

		currIndex = newIndex;
		if ( next )
			StAnim.slideOutHoriz(250, image, true, new GalleryImageSlideInLeftRunnable(this, image));
		else
			StAnim.slideOutHoriz(250, image, false, new GalleryImageSlideInRightRunnable(this, image));
	}

	/**
	 * Fades the dialog out, then dismisses it.
	 */
	public void animateDismiss() {
		StAnim.fadeOutWithRunnable(root, 200, new FullSizeDialogDismissRunnable(this));
	}

	@Override
	public void onBackPressed() {
		animateDismiss();
	}
}
