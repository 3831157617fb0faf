/*
 * Supplies the search result list with its rows. A new row is a SearchMagDvlView. Binding casts
 * the item to SearchMagDvlData, passes its title, its HTML description and the data itself to the
 * row, and then starts the row's image fetch.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.valnomex.ui.dvl.DataViewListInterface;
import com.valnomex.wl.view.search.SearchMagDvlData;
import com.valnomex.wl.view.search.SearchMagDvlView;
import com.valnomex.wl.view.search.SearchMainView;

public final class SearchMagDvlAdapterInterface implements DataViewListInterface
{
	public SearchMagDvlAdapterInterface(SearchMainView searchView)
	{
	}

	@Override
	public final View getNewView(Context context)
	{
		return new SearchMagDvlView(context);
	}

	@Override
	public final void updateViewData(View v, Object data, int position)
	{
		SearchMagDvlData dvlData = (SearchMagDvlData) data;
		((SearchMagDvlView) v).updateViewData(dvlData.getTitle(), dvlData.getDescriptionHTML(), dvlData);
		((SearchMagDvlView) v).fetchImage();
	}
}
