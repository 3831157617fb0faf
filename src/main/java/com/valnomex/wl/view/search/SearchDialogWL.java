package com.valnomex.wl.view.search;

import android.app.Dialog;

import com.valnomex.wl.global.MainActivityBase;

/**
 * Full-screen dialog that holds the search view; back closes it.
 */
public class SearchDialogWL extends Dialog
{
	public SearchDialogWL(MainActivityBase activity)
	{
		super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		setContentView(new SearchMainView(activity));
	}
}
