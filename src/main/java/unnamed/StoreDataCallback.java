/*
 * Turns a store response string into a PapJson. On code 100 the store page keeps that data, saves
 * its JSON and hands it to the store adapter, and then the stacked runnables are run.
 */
package unnamed;

import com.valnomex.datainterface.api.json.PapJson;
import com.valnomex.network.NetworkHelper;
import com.valnomex.network.StringRunnable;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.store.StorePage;

public final class StoreDataCallback implements StringRunnable
{
	StorePage storePage;

	public StoreDataCallback(StorePage storePage)
	{
		this.storePage = storePage;
	}

	@Override
	public final void run(String string)
	{
		PapJson storeJson = NetworkHelper.stringToPapJson(string);
		if (storeJson.getCode() == 100)
		{
			storePage.mStoreData = storeJson;
			storePage.saveRemoteList(storePage.mStoreData.getJson());
			storePage.mStoreAdapter.setStoreObject(storePage.mStoreData);
			Ton.get().runStackedRunnables();
		}

		// Posted for any code, so refreshing stops even when the response is rejected.
		Ton.get().getCurrentActivity().runOnUiThread(new StopStoreRefreshingUiRunnable(this));
	}
}
