package unnamed;

import android.support.v7.widget.GridLayoutManager;

import com.valnomex.wl.view.store.StorePage;
import com.valnomex.wl.view.store.adapter.StoreAdapter;

public final class StoreSpanSizeLookup extends GridLayoutManager.SpanSizeLookup
{
	private StorePage storePage;

	public StoreSpanSizeLookup(StorePage storePage)
	{
		this.storePage = storePage;
	}

	/**
	 * An issue takes one column and every other type spans the whole row. With a span count of
	 * 3, issues sit three per row.
	 */
	@Override
	public final int getSpanSize(int position)
	{
		switch (storePage.mStoreAdapter.getItemViewType(position))
		{
		case StoreAdapter.TYPE_ISSUE:
			return 1;
		default:
			return storePage.mManager.getSpanCount();
		}
	}
}
