package com.valnomex.wl.view.search;

import android.app.Dialog;

import com.valnomex.wl.global.MainActivityBase;

/**
 * Full-screen dialog that holds the search view, keyboard up on opening; back closes it.
 */
public class SearchDialogWL extends Dialog
{
	private final SearchMainView searchView;

	public SearchDialogWL(MainActivityBase activity)
	{
		super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		searchView = new SearchMainView(getContext());
		setContentView(searchView);
	}

	@Override
	public void show()
	{
		super.show();
		searchView.showKeyboard();
	}
}
