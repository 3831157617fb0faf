package com.valnomex.wl.view.store.holders;

import android.app.Activity;
import android.view.View;

import com.valnomex.wl.global.StLog;

/**
 * The DummyStoreHolder is used for view types that the store adapter does not
 * know how to display.
 */
@SuppressWarnings("unused")
public class DummyStoreHolder extends StoreHolder
{

	public DummyStoreHolder(View itemView)
	{

		super(itemView);
	}



	@Override
	public void bindViewHolder(Object o, Activity activity)
	{

		// Reaching this means the adapter produced a view type it has no holder for. Nothing is
		// bound, and only a log entry is written.
		StLog.assertLog("onBindViewHolder - DummyStoreHolder");

	}
}
