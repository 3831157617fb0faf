/*
 * Inner step of StoreRefreshUiRunnable: stops refreshing on the store page that its owner holds.
 */
package unnamed;

final class StopStoreRefreshUiTask implements Runnable
{
	private StoreRefreshUiRunnable owner;

	StopStoreRefreshUiTask(StoreRefreshUiRunnable owner)
	{

		this.owner = owner;
	}

	@Override
	public final void run()
	{
		owner.storePage.stopRefreshing();
	}
}
