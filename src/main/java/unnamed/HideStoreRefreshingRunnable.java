/*
 * Runnable that calls setRefreshing(false) on the store page, so the call can be posted or
 * delayed.
 */
package unnamed;

import com.valnomex.wl.view.store.StorePage;

public final class HideStoreRefreshingRunnable implements Runnable
{
	private StorePage storePage;

	public HideStoreRefreshingRunnable(StorePage storePage)
	{
		this.storePage = storePage;
	}

	@Override
	public final void run()
	{
		storePage.setRefreshing(false);
	}
}
