package com.valnomex.wl.view.store.adapter;

import android.app.Activity;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valnomex.datainterface.api.json.JsonCategory;
import com.valnomex.datainterface.api.json.JsonMagazine;
import com.valnomex.datainterface.api.json.PapJson;
import com.valnomex.wl.global.Sizes;
import com.valnomex.wl.view.store.FrontPage;
import com.valnomex.wl.view.store.StoreObject;
import com.valnomex.wl.view.store.holders.CategoryHolder;
import com.valnomex.wl.view.store.holders.DummyStoreHolder;
import com.valnomex.wl.view.store.holders.HeaderHolder;
import com.valnomex.wl.view.store.holders.IssueHolder;
import com.valnomex.wl.view.store.holders.StoreButtonContainer;
import com.valnomex.wl.view.store.holders.StoreHolder;

import java.util.ArrayList;
import java.util.List;

import unnamed.StoreNotifyRunnable;

/**
 * Flattens a StoreObject into one ordered list: the headers, then the buttons, then each non-empty
 * category label followed by up to mIssuesPerRow of its issues.
 */
@SuppressWarnings("unused")
public class StoreAdapter extends RecyclerView.Adapter<StoreHolder>
{

	/**
	 * Static types used to determine what kind of holder to create if issues,
	 * categories, headers etc.
	 */
	public static final int				TYPE_CATEGORY_LABEL	= 2;
	/**
	 * These are the values getItemViewType returns and onCreateViewHolder switches on.
	 * GalleryAdapter also returns TYPE_ISSUE.
	 */
	public static final int				TYPE_BUTTON_CONTAINER	= 1;
	public static final int				TYPE_WEB_BANNER			= 0;
	public static final int				TYPE_ISSUE				= 3;

	/**
	 * The data model used by the adapter
	 */
	protected StoreObject				mStore;

	/**
	 * The context used to post stuff to UI thread. This is set in the
	 * constructor.
	 */
	protected Activity					mActivity;

	/**
	 * Maximum number of issues shown below each category label.
	 */
	protected int						mIssuesPerRow;
	protected FrontPage					mParentFrontPage;

	/**
	 * The data set that drives the recycler view.
	 */
	private ArrayList<Object>			mDataSet;



	public StoreAdapter(Activity a, FrontPage frontPage, PapJson json)
	{

		this.mActivity = a;
		// Must be set before setStoreObject, because generateDataSet reads mIssuesPerRow to size
		// each category.
		this.mIssuesPerRow = frontPage.getMaxSpan();
		this.mParentFrontPage = frontPage;
		setStoreObject(json);
	}



	/**
	 * This method determines what your RecyclerView will show and in what order
	 * etc. It is used to preprocess the content and make it faster to bind
	 * (happens often) object per view. This method is called when a new store
	 * object is set or the number of issues per row changes.
	 */
	private void generateDataSet()
	{

		if (mDataSet == null)
		{
			mDataSet = new ArrayList<>();
		}
		else
		{
			// The list is reused and emptied, so positions from the previous store are gone before
			// the new ones are added.
			mDataSet.clear();
		}
		if (mStore != null)
		{
			if (mStore.headers != null)
			{
				mDataSet.add(mStore.headers);
			}
			if (mStore.hasButtons())
			{
				mDataSet.add(mStore.buttons);
			}
			for (JsonCategory category : (List<JsonCategory>) mStore.categories)
			{
				// Categories with a null or empty magazine list get no label row and no issue
				// rows.
				if (category.getMagazineList() != null && !category.getMagazineList().isEmpty())
				{
					mDataSet.add(category);
					// A category with 7 issues at 4 per row adds its label and its first 4 issues,
					// which is 5 entries.
					int issuesForCategory = issuesForRow(category);
					for (int i = 0; i < issuesForCategory; i++)
					{
						mDataSet.add(category.getMagazineList().get(i));
					}
				}
			}
		}
	}



	/**
	 * Returns the issues per row for specified category.
	 * The value is not larger than the number of issues in a row. If there are
	 * 3 issues and issues per row is 5, only 3 is returned.
	 */
	private int issuesForRow(JsonCategory category)
	{

		// If mIssuesPerRow is zero or negative, the result is not positive, so the category gets a
		// label and no issues.
		return Math.min(category.getMagazineList().size(), mIssuesPerRow);
	}



	/**
	 * Call this method to clear the recycler view from all issues, categories
	 * etc.
	 */
	public void clear()
	{

		mStore = null;
		// With mDataSet null, getItemCount returns 0 until a new store is set.
		mDataSet = null;
		notifyChanged();
	}



	/**
	 * Returns an integer describing how many issues that are supposed to be
	 * displayed in each row.
	 */
	public int getIssuesPerRow()
	{

		return mIssuesPerRow;
	}



	/**
	 * Overridden method.
	 */
	@Override
	public int getItemCount()
	{

		return mDataSet == null ? 0 : mDataSet.size();
	}



	/**
	 * Overridden method.
	 */
	@Override
	public int getItemViewType(int position)
	{

		// Entries of any other type return -1, which onCreateViewHolder maps to a
		// DummyStoreHolder.
		Object o = mDataSet.get(position);
		if (o instanceof StoreObject.Headers)
		{
			return TYPE_WEB_BANNER;
		}
		if (o instanceof StoreObject.Buttons)
		{
			return TYPE_BUTTON_CONTAINER;
		}
		if (o instanceof JsonCategory)
		{
			return TYPE_CATEGORY_LABEL;
		}
		if (o instanceof JsonMagazine)
		{
			return TYPE_ISSUE;
		}
		return -1;
	}



	/**
	 * Call this method to notify the recycler view about new data. The
	 * notification is posted to the UI thread.
	 * The data set should be complete by the time this method is called.
	 */
	@UiThread
	public void notifyChanged()
	{
		mActivity.runOnUiThread(new StoreNotifyRunnable(this));
	}



	/**
	 * Overridden method.
	 */
	@Override
	public void onBindViewHolder(StoreHolder storeHolder, int position)
	{

		storeHolder.bindViewHolder(mDataSet.get(position), mActivity);
	}



	/**
	 * Overridden method.
	 */
	@Override
	public StoreHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{

		StoreHolder holder;
		switch (viewType)
		{
		case TYPE_BUTTON_CONTAINER:
			LinearLayout layout = new LinearLayout(parent.getContext());
			holder = new StoreButtonContainer(layout);
			break;
		case TYPE_WEB_BANNER:
			ImageView image = new ImageView(parent.getContext());
			image.setAdjustViewBounds(true);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The margin scales with the size multiplier. With a multiplier of 1.5, every side
			// gets 45 px.
			int margin = (int) (Sizes.get().getSizeMultiplier() * 30);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(margin, margin, margin, margin);
			image.setLayoutParams(params);
			holder = new HeaderHolder(image);
			break;
		case TYPE_CATEGORY_LABEL:
			View category = new RelativeLayout(parent.getContext());
			// CategoryHolder reads this tag in its constructor, so the tag must be set before the
			// holder is created.
			category.setTag(mParentFrontPage);
			holder = new CategoryHolder(category);
			break;
		case TYPE_ISSUE:
			RelativeLayout layoutt = new RelativeLayout(parent.getContext());
			holder = new IssueHolder(layoutt);
			break;
		default:
			holder = new DummyStoreHolder(new View(parent.getContext()));
		}

		return holder;
	}



	/**
	 * Call this method to define the number of issues to display on each row.
	 */
	public void setIssuesPerRow(int issuesPerRow)
	{

		mIssuesPerRow = issuesPerRow;
		// The data set is rebuilt before notifying, so the new row size is used for every
		// category.
		generateDataSet();
		notifyChanged();
	}



	/**
	 * Call this method to replace the store. The store should always be
	 * complete when given.
	 *
	 * @param json
	 */
	public void setStoreObject(PapJson json)
	{

		mStore = new StoreObject(json);
		generateDataSet();
		notifyChanged();
	}
}
