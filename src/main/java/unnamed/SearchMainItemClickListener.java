/*
 * Item click listener for the search list whose handler is empty, so tapping a result has no
 * effect here.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.valnomex.wl.view.search.SearchMainView;

public final class SearchMainItemClickListener implements AdapterView.OnItemClickListener
{
	public SearchMainItemClickListener(SearchMainView searchMainView)
	{
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}
}
