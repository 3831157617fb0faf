/*
 * Handles the result of a remote magazine search. On code 100 with a non-empty list, each magazine
 * becomes a SearchMagDvlData row and a new DataViewListAdapter is installed on the search list.
 * Codes 101 and -3 show the no-results alert, and any other code shows the failed-internet alert.
 * After any of these branches the progress dialog is dismissed.
 */
package unnamed;

import com.valnomex.datainterface.api.ApiAsyncTask;
import com.valnomex.datainterface.api.json.JsonMagazine;
import com.valnomex.datainterface.api.json.PapJson;
import com.valnomex.ui.dvl.DataViewListAdapter;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;
import com.valnomex.wl.view.search.SearchMagDvlData;
import com.valnomex.wl.view.search.SearchMainView;

import java.util.ArrayList;

public final class SearchResultPostExecute implements ApiAsyncTask.ApiPostExecutionInterface
{
	private SearchMainView searchView;

	public SearchResultPostExecute(SearchMainView searchView)
	{
		this.searchView = searchView;
	}

	@Override
	public final void onPostExecute(PapJson papJson)
	{
		StLog.log("SearchMainView", "SearchMainView | code: " + papJson.getCode());
		if (papJson.getCode() == 100)
		{
			// The adapter is rebuilt only when the magazine list is non-empty; otherwise the list
			// keeps what it already showed.
			ArrayList<JsonMagazine> magazineList = papJson.getMagazineList();
			if (magazineList != null && magazineList.size() > 0)
			{
				ArrayList<SearchMagDvlData> data = new ArrayList<SearchMagDvlData>();
				for (int i = 0; i < magazineList.size(); ++i)
				{
					SearchMagDvlData dvlData = new SearchMagDvlData();

					// The magazine json is logged in two parts, split at 400 characters
					String magazineJson = magazineList.get(i).getJson().toString();
					// Clamping keeps substring in range for short text. With 250 characters the
					// split index is 250, so part one holds all of it and part two is empty. With
					// 1000 characters, part two starts at index 400.
					int splitIndex = Math.min(400, magazineJson.length());
					StLog.log("SearchMainView", "SearchMainView | LOG SEARCH 1: " + magazineJson.substring(0, splitIndex));
					StLog.log("SearchMainView", "SearchMainView | LOG SEARCH 2: " + magazineJson.substring(splitIndex));

					dvlData.setTitle(magazineList.get(i).jName());
					dvlData.setThumbService(magazineList.get(i).jsonThumbService());
					dvlData.setXformCapable(magazineList.get(i).jXformCapable());
					dvlData.setMagId(magazineList.get(i).jId());
					dvlData.setOwnsMagazine(magazineList.get(i).jOwnsMagazine());
					dvlData.setAndroidProductId(magazineList.get(i).jAndroidProductId());
					dvlData.setProductId(magazineList.get(i).jProductId());
					dvlData.setPage(magazineList.get(i).getJson().optString("page"));
					// optDouble returns the fallback -1.0 when android_price is absent or not
					// numeric, so such magazines get price -1.
					dvlData.setPrice((float) magazineList.get(i).getJson().optDouble("android_price", -1.0));
					dvlData.setDescriptionHTML(magazineList.get(i).jDescription());
					data.add(dvlData);
				}

				// A fresh adapter replaces the old one, so results of an earlier search are not
				// mixed in.
				DataViewListAdapter searchMagDataAdapter = new DataViewListAdapter(searchView.listView.getContext(),
						0, data, searchView.getGridInterface());
				searchView.listView.setAdapter(searchMagDataAdapter);
			}
		}
		else if (papJson.getCode() == 101)
		{
			Ton.get().displayAlert(searchView.getResources().getString(R.string.alert_no_search_result));
		}
		else if (papJson.getCode() == -3)
		{
			Ton.get().displayAlert(searchView.getResources().getString(R.string.alert_no_search_result));
		}
		else
		{
			Ton.get().displayFailedInternetAlert();
		}

		// Sits outside the branches, so the dialog shown by the search action closes whatever the
		// code.
		searchView.progressDialog.dismiss();
	}
}
