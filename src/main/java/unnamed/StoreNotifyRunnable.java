/*
 * Wraps notifyDataSetChanged on a store adapter in a Runnable, for posting to a thread or handler.
 */
package unnamed;

import com.valnomex.wl.view.store.adapter.StoreAdapter;

public final class StoreNotifyRunnable implements Runnable
{
	private StoreAdapter adapter;

	public StoreNotifyRunnable(StoreAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final void run()
	{
		adapter.notifyDataSetChanged();
	}
}
