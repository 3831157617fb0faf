/*
 * Runnable that calls setRefreshing(true) on the store page, so the call can be posted or delayed.
 */
package unnamed;

import com.valnomex.wl.view.store.StorePage;

public final class ShowStoreRefreshingRunnable implements Runnable
{
	private StorePage storePage;

	public ShowStoreRefreshingRunnable(StorePage storePage)
	{
		this.storePage = storePage;
	}

	@Override
	public final void run()
	{
		storePage.setRefreshing(true);
	}
}
