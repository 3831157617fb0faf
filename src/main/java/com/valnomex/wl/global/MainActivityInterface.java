/*
 * View-mode constants and the calls the toolbar uses to switch, query and reload the main views;
 * the numeric order of modes sets the switch direction.
 */
package com.valnomex.wl.global;

import com.valnomex.wl.view.store.FrontPage;

public interface MainActivityInterface {
	public static final int VIEW_MAGLIB = 0;
	public static final int VIEW_ACCOUNT = 1;
	public static final int VIEW_SEARCH = 2;
	
	public boolean changeViewMode(int mode);

	public MainActivityBase getMainActivityBase();
	
	public int getViewMode();

	public void forceReload();

	public FrontPage getMagLibView();
}
