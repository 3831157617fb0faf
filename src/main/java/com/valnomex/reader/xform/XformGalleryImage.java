package com.valnomex.reader.xform;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valnomex.datainterface.api.pojo.PojoTmArtImage;
import com.valnomex.wl.global.async.img.FetchImageAsyncTask;

import unnamed.ImageFetchPostExecuteListener;

/**
 * Shows one article image, fit to the view. updateViewData starts fetching the image's service
 * url; the result is shown only while the view still shows that image.
 */
public class XformGalleryImage extends FrameLayout {

	/**
	 * The image shown or being fetched.
	 */
	public PojoTmArtImage parentObject;
	public BitmapDrawable lastBitmapDrawableResult;
	/**
	 * True in the full-size dialog: the bitmap is shown as fetched, not as an XformGalleryImageDrawable.
	 */
	public boolean concearnsFullImage;
	public ImageView imageHolder;
	/**
	 * The running fetch, null once its result is shown.
	 */
	public FetchImageAsyncTask imageFetcher;

	public XformGalleryImage(Context context, boolean concearnsFullImage) {
		super(context);
		this.concearnsFullImage = concearnsFullImage;

		imageHolder = new ImageView(context);
		imageHolder.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(imageHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setImageDrawable(Drawable drawable) {
		imageHolder.setImageDrawable(drawable);
	}

	/**
	 * Fetches the image scaled to fit this view's current size.
	 */
	public void updateViewData(PojoTmArtImage image) {
		updateCustomViewData(image, getWidth(), getHeight());
	}

	/**
	 * Fetches the image scaled to fit width x height; 0 leaves that side free, so (0, 0) fetches it
	 * at full size. A fetch still running for a previous image is cancelled.
	 */
	public void updateCustomViewData(PojoTmArtImage image, int width, int height) {
		parentObject = image;
		lastBitmapDrawableResult = null;
		if ( imageFetcher != null )
			imageFetcher.cancel(true);

		imageFetcher = new FetchImageAsyncTask(new ImageFetchPostExecuteListener(this), image.getImageService(),
				width, height, true, true, false, false, 0);
	}
}
