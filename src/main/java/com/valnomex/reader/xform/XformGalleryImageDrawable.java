package com.valnomex.reader.xform;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

/**
 * A fetched gallery bitmap as a drawable of the gallery's context, whose resources set its density,
 * drawn with bitmap filtering.
 */
public class XformGalleryImageDrawable extends BitmapDrawable {

	public XformGalleryImageDrawable(Context context, BitmapDrawable source) {
		super(context.getResources(), source.getBitmap());
		setFilterBitmap(true);
	}
}
