/*
 * Shows one category's items in a pull-to-refresh grid that is filled page by page. loadCategory
 * stores the category with its first and next URLs, fetchFirst requests the first URL, and
 * fetchNext requests the following one. Network results go to callback objects built around this
 * page. Refresh indicator changes are posted to the current activity's UI thread.
 */
package com.valnomex.wl.view.store;

import android.content.Context;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valnomex.datainterface.api.json.JsonCategory;
import com.valnomex.network.NetworkHelper;
import com.valnomex.wl.global.Sizes;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;
import com.valnomex.wl.view.store.adapter.GalleryAdapter;

import unnamed.GalleryLoadMoreAdapter;
import unnamed.ShowGalleryRefreshingRunnable;
import unnamed.HideGalleryRefreshingRunnable;
import unnamed.CategoryLoadCallback;
import unnamed.StopGalleryRefreshingRunnable;
import unnamed.CategoryPageCallback;
import unnamed.NextUrlFallbackRunnable;

public class GalleryPage extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Null or empty means there is no further page to request.
     */
    public String mNextUrl;
    public String mFirstUrl;
    private RecyclerView mRecyclerView;
    private GridLayoutManager mManager;
    public GalleryAdapter mAdapter;
    public JsonCategory mCategory;

    public GalleryPage(Context context, FrontPage parent) {
        super(context);

        setProgressBackgroundColorSchemeResource(R.color.valnomex_dark_gray);
        setColorSchemeResources(R.color.valnomex_light_green, R.color.valnomex_dark_green);
        setOnRefreshListener(this);

        mAdapter = new GalleryLoadMoreAdapter(this, Ton.get().getCurrentActivity());
        mManager = new GridLayoutManager(getContext(),parent.getMaxSpan());

        mRecyclerView = new RecyclerView(getContext());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration((int)(8*Sizes.get().getSizeMultiplier()), mAdapter));
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setAdapter(mAdapter);

        addView(mRecyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * With no first URL there is nothing to fetch, so the stored category goes to the adapter as
     * is and the spinner stops at once.
     */
    private void fetchFirst() {
        if (mFirstUrl == null || mFirstUrl.length() == 0) {
            mAdapter.setCategory(mCategory);
            stopRefreshing();
        } else {
            NetworkHelper.fetchWithSufix(mFirstUrl, Ton.get().getTokenUid(), new CategoryLoadCallback(this), new StopGalleryRefreshingRunnable(this));
        }
    }

    public final void fetchNext() {
        if (mNextUrl != null && mNextUrl.length() != 0) {

            // The field is cleared before the request so a repeated call while it is in flight
            // sends nothing; the saved URL is handed to both the success and the fallback objects.
            final String localNextUrl = mNextUrl;
            mNextUrl = null;

            showRefreshing();
            NetworkHelper.fetchWithSufix(localNextUrl, Ton.get().getTokenUid(), new CategoryPageCallback(this, localNextUrl), new NextUrlFallbackRunnable(this, localNextUrl));
        }
    }

    /**
     * Unlike update, this empties the adapter first, so old items disappear before the first page
     * arrives.
     */
    public void clearAndForceUpdate() {
        mManager.scrollToPosition(0);
        mAdapter.clear();
        setRefreshing(true);
        fetchFirst();
    }

    /**
     * Needs a non-null category, since its URLs are read at once; scrollToTop resets only the
     * scroll position, not the items.
     */
    public void loadCategory(JsonCategory category, boolean scrollToTop) {
        mCategory = category;
        mFirstUrl = category.jFirstUrl();
        mNextUrl = category.jNextUrl();
        mAdapter.setCategory(mCategory);

        if (scrollToTop) {
            mManager.scrollToPosition(0);
        }
    }

    @Override
    public void onRefresh() {
        fetchFirst();
    }

    public void setMaxSpan(int maxSpan) {
        mManager.setSpanCount(maxSpan);
        // Rebinds every item after the column count changes.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Posts to the UI thread instead of calling setRefreshing directly, so code running on another
     * thread can call it.
     */
    @UiThread
    public void showRefreshing() {
        Ton.get().getCurrentActivity().runOnUiThread(new ShowGalleryRefreshingRunnable(this));
    }

    @UiThread
    public void stopRefreshing() {
        Ton.get().getCurrentActivity().runOnUiThread(new HideGalleryRefreshingRunnable(this));
    }

    /**
     * Keeps the current items visible while the first page is fetched again.
     */
    public void update() {
        mManager.scrollToPosition(0);
        setRefreshing(true);
        fetchFirst();
    }
}
