/*
 * When run on any thread, posts StopStoreRefreshUiTask to the current activity's UI thread to stop
 * the store page's refreshing.
 */
package unnamed;

import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.store.StorePage;

public final class StoreRefreshUiRunnable implements Runnable
{
	final StorePage storePage;

	public StoreRefreshUiRunnable(StorePage storePage)
	{
		this.storePage = storePage;
	}

	@Override
	public final void run()
	{
		Ton.get().getCurrentActivity().runOnUiThread(new StopStoreRefreshUiTask(this));
	}
}
