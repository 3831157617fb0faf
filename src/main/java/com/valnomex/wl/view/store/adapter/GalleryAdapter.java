package com.valnomex.wl.view.store.adapter;

import android.app.Activity;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valnomex.datainterface.api.json.JsonCategory;
import com.valnomex.wl.view.store.holders.IssueHolder;
import com.valnomex.wl.view.store.holders.StoreHolder;

import java.util.ArrayList;

import unnamed.GalleryNotifyRunnable;

/**
 * Adapter for a flat list of issues. Subclasses implement hasReachedBottom, which is called when
 * the last row is bound.
 */
@SuppressWarnings("unused")
public abstract class GalleryAdapter extends RecyclerView.Adapter<StoreHolder>
{

	private ArrayList	mIssues;
	private Activity	mActivity;



	/**
	 * Adapter constructor. Used to init the adapter properly.
	 *
	 * @param activity the activity (context) that the adapter should be running
	 *            on.
	 */
	public GalleryAdapter(Activity activity)
	{

		this.mActivity = activity;
	}



	/**
	 * Call this method to add a list of mIssues to the end of the list.
	 *
	 * @param issues a list of mIssues
	 */
	public void addIssues(ArrayList issues)
	{

		if (issues != null)
		{
			if (mIssues == null)
			{
				mIssues = new ArrayList();
			}
			// A null list is ignored and sends no notification. Otherwise the issues are appended
			// after any existing ones.
			mIssues.addAll(issues);
			notifyChanged();
		}
	}



	/**
	 * Call this method to remove all mIssues from this gallery.
	 */
	public void clear()
	{

		if (mIssues != null)
		{
			mIssues.clear();
			notifyChanged();
		}
	}



	/**
	 * Overridden method.
	 */
	@Override
	public int getItemCount()
	{

		return mIssues == null ? 0 : mIssues.size();
	}



	/**
	 * Overridden method.
	 */
	@Override
	public int getItemViewType(int position)
	{

		// Every row is an issue, so the StoreAdapter issue type is reused for all positions.
		return StoreAdapter.TYPE_ISSUE;
	}



	/**
	 * Call this method to indicate that the data in the recycler view has
	 * changed. For example when new mIssues have been added to the gallery.
	 * The notification is posted to the UI thread.
	 */
	@UiThread
	public void notifyChanged()
	{

		// runOnUiThread runs the runnable at once when called on the UI thread, and posts it
		// otherwise.
		mActivity.runOnUiThread(new GalleryNotifyRunnable(this));
	}



	/**
	 * Overridden method.
	 */
	@Override
	public void onBindViewHolder(StoreHolder storeHolder, int position)
	{

		storeHolder.bindViewHolder(mIssues.get(position), mActivity);
		// Fires each time the last row is bound, including rebinds. With 20 issues, binding
		// position 19 triggers it.
		if (position == getItemCount() - 1)
		{
			hasReachedBottom();
		}

	}



	public abstract void hasReachedBottom();



	/**
	 * Overridden method.
	 */
	@Override
	public StoreHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		RelativeLayout layout = new RelativeLayout(parent.getContext());
		return new IssueHolder(layout);
	}



	/**
	 * Call this method to replace the current category.
	 *
	 * @param category
	 */
	public void setCategory(JsonCategory category)
	{

		if (mIssues == null)
		{
			mIssues = new ArrayList();
		}
		// The old issues are dropped even when category is null, so a null category empties the
		// gallery and still notifies.
		mIssues.clear();
		if (category != null)
		{
			if (category.getMagazineList() != null)
			{
				mIssues.addAll(category.getMagazineList());
			}
		}
		notifyChanged();

	}
}
