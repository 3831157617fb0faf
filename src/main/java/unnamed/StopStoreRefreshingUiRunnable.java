/*
 * Stops refreshing on its StoreDataCallback's store page; that callback posts it to the UI thread.
 */
package unnamed;

final class StopStoreRefreshingUiRunnable implements Runnable
{
	private StoreDataCallback callback;

	StopStoreRefreshingUiRunnable(StoreDataCallback callback)
	{

		this.callback = callback;
	}

	@Override
	public final void run()
	{
		callback.storePage.stopRefreshing();
	}
}
