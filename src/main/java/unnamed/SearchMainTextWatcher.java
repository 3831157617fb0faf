/*
 * Text watcher whose three callbacks are all empty, so edits to the watched text start nothing
 * here; the constructor does not keep the search view.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.valnomex.wl.view.search.SearchMainView;

public final class SearchMainTextWatcher implements TextWatcher
{
	public SearchMainTextWatcher(SearchMainView searchMainView)
	{
	}

	@Override
	public final void afterTextChanged(Editable s)
	{
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}
