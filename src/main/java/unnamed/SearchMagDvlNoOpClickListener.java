/*
 * Click listener whose handler does nothing; the view passed to the constructor is not stored.
 */
package unnamed;

import android.view.View;

import com.valnomex.wl.view.search.SearchMagDvlView;

public final class SearchMagDvlNoOpClickListener implements View.OnClickListener
{
	public SearchMagDvlNoOpClickListener(SearchMagDvlView searchMagDvlView)
	{
	}

	@Override
	public final void onClick(View v)
	{
	}
}
