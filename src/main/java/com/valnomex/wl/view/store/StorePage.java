/*
 * Shows the store front in a pull-to-refresh grid. On creation it shows the last response saved
 * under "cat_find_all" if there is one, and otherwise fetches at once. fetchStore hands results to
 * callback objects, and saveRemoteList writes a response back under the same key for the next
 * creation. The column count is set on both the grid and the adapter so that they agree.
 */
package com.valnomex.wl.view.store;

import android.content.Context;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valnomex.datainterface.api.json.PapJson;
import com.valnomex.datainterface.sdcard.PapHashData;
import com.valnomex.network.NetworkHelper;
import com.valnomex.wl.global.Sizes;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;
import com.valnomex.wl.view.store.adapter.StoreAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StoreSpanSizeLookup;
import unnamed.ShowStoreRefreshingRunnable;
import unnamed.HideStoreRefreshingRunnable;
import unnamed.StoreDataCallback;
import unnamed.StoreRefreshUiRunnable;

public class StorePage extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {

    public PapJson mStoreData;
    public StoreAdapter mStoreAdapter;
    private RecyclerView mStoreRecyclerView;
    public GridLayoutManager mManager;

    public StorePage(Context context, FrontPage parent) {
        super(context);

        setProgressBackgroundColorSchemeResource(R.color.valnomex_dark_gray);
        setColorSchemeResources(R.color.valnomex_light_green, R.color.valnomex_dark_green);
        setOnRefreshListener(this);

        // Loaded before the adapter is built, because the adapter takes the cached data or null.
        mStoreData = loadCachedData();
        mStoreAdapter = new StoreAdapter(Ton.get().getCurrentActivity(), parent, mStoreData);
        mManager = new GridLayoutManager(context, parent.getMaxSpan());
        // The number of columns each item spans comes from a lookup built around this page.
        mManager.setSpanSizeLookup(new StoreSpanSizeLookup(this));

        mStoreRecyclerView = new RecyclerView(getContext());
        mStoreRecyclerView.setHasFixedSize(true);
        mStoreRecyclerView.addItemDecoration(new SpaceItemDecoration((int)(8*Sizes.get().getSizeMultiplier()), mStoreAdapter));
        mStoreRecyclerView.setLayoutManager(mManager);
        mStoreRecyclerView.setAdapter(mStoreAdapter);

        addView(mStoreRecyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // There is no usable cache, so a fetch starts right away.
        if (mStoreData == null) {
            update();
        }
    }

    private void fetchStore() {
        NetworkHelper.fetchStore(Ton.get().getTokenUid(), new StoreDataCallback(this), new StoreRefreshUiRunnable(this));
    }

    /**
     * Returns null both when no entry is stored and when the text is not valid JSON, so a broken
     * cache is treated as empty.
     */
    private PapJson loadCachedData() {

        PapJson json = null;

        String data = (String)PapHashData.loadObject("cat_find_all");
        if (data != null) {
            json = new PapJson();
            try {
                json.setJson(new JSONObject(data));
            } catch (JSONException e) {
                json = null;
            }
        }

        return json;
    }

    public final void saveRemoteList(JSONObject json) {
        if (json != null) {
            // Stored as plain text and parsed again by loadCachedData on the next creation.
            PapHashData.saveObject(json.toString(), "cat_find_all");
        }
    }

    /**
     * Drops both the data field and the adapter's items before fetching.
     */
    public void clearAndForceUpdate() {
        mStoreData = null;
        mStoreAdapter.clear();
        showRefreshing();
        fetchStore();
    }

    /**
     * Fetches without the isRefreshing guard used in update, because a swipe has already set the
     * refreshing state when this is called and that guard would block the fetch.
     */
    @Override
    public void onRefresh() {
        showRefreshing();
        fetchStore();
    }

    public void setMaxSpan(int maxSpan) {
        mManager.setSpanCount(maxSpan);
        // The adapter gets the same count so its per-row grouping matches the grid.
        mStoreAdapter.setIssuesPerRow(maxSpan);
    }

    @UiThread
    public void showRefreshing() {
        Ton.get().getCurrentActivity().runOnUiThread(new ShowStoreRefreshingRunnable(this));
    }

    @UiThread
    public void stopRefreshing() {
        Ton.get().getCurrentActivity().runOnUiThread(new HideStoreRefreshingRunnable(this));
    }

    /**
     * Skips the fetch while the spinner is already showing, which avoids a duplicate request.
     */
    public void update() {
        if (!isRefreshing()) {
            showRefreshing();
            fetchStore();
        }
    }
}
