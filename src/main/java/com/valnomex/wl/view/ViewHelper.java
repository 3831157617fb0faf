/*
 * Passes the vertical translation straight to the view's own setter.
 */
package com.valnomex.wl.view;

import android.view.View;

/**
 * Static view property helpers.
 */
public final class ViewHelper {

	public static void setTranslationY(View view, float translationY) {
		view.setTranslationY(translationY);
	}
}
