package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.valnomex.wl.global.StLog;
import com.valnomex.wl.view.search.SearchMainView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener
{
	private SearchMainView searchView;

	public SearchEditorActionListener(SearchMainView searchView)
	{
		this.searchView = searchView;
	}

	/**
	 * On IME_ACTION_SEARCH the keyboard is hidden before the search starts. Returning false
	 * leaves the event unconsumed for default handling.
	 */
	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		StLog.log("SearchMainView", "SearchMainView actionId: " + actionId +
				" | KeyEvent: " + event);
		if (actionId == EditorInfo.IME_ACTION_SEARCH)
		{
			searchView.hideKeyboard();
			searchView.searchRemoteMagazines(searchView.searchBox.getText().toString());
			searchView.progressDialog.show();
		}
		return false;
	}
}
