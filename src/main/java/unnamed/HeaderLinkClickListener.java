/*
 * Records a header click with the tracker, then opens the header's link with an ACTION_VIEW intent
 * started from the current activity.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.store.StoreObject;
import com.valnomex.wl.view.store.holders.HeaderHolder;

public final class HeaderLinkClickListener implements View.OnClickListener
{
	private final StoreObject.Headers headers;

	/**
	 * The holder argument is not kept; only the headers are stored.
	 */
	public HeaderLinkClickListener(HeaderHolder headerHolder, StoreObject.Headers headers)
	{
		this.headers = headers;
	}

	@Override
	public final void onClick(View v)
	{
		Ton.stAT().trackHeaderClick();
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(headers.link));
		Ton.get().getCurrentActivity().startActivity(browserIntent);
	}
}
