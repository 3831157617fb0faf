/*
 * Brings up the soft keyboard through the search view whenever the view this listener is attached
 * to is clicked.
 */
package unnamed;

import android.view.View;

import com.valnomex.wl.view.search.SearchMainView;

public final class SearchMainKeyboardClickListener implements View.OnClickListener
{
	private SearchMainView searchView;

	public SearchMainKeyboardClickListener(SearchMainView searchView)
	{
		this.searchView = searchView;
	}

	@Override
	public final void onClick(View v)
	{
		searchView.showKeyboard();
	}
}
