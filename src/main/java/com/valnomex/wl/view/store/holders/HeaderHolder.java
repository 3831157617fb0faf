/*
 * Shows the store header banner in an ImageView item view. On each bind, Picasso loads the
 * portrait or landscape image according to the current orientation. A HeaderLinkClickListener is
 * attached only when the header carries a usable link.
 */
package com.valnomex.wl.view.store.holders;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;

import com.valnomex.wl.view.store.StoreObject;
import com.squareup.picasso.Picasso;

import unnamed.HeaderLinkClickListener;

@SuppressWarnings("unused")
public class HeaderHolder extends StoreHolder
{

	private ImageView	mHeader;



	public HeaderHolder(View itemView)
	{

		super(itemView);
		mHeader = (ImageView) itemView;
	}



	@Override
	public void bindViewHolder(Object o, final Activity activity)
	{

		if (o instanceof StoreObject.Headers)
		{

			final StoreObject.Headers h = (StoreObject.Headers) o;
			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				Picasso.with(activity).load(h.portrait).into(mHeader);
			}
			else
			{
				Picasso.with(activity).load(h.landscape).into(mHeader);
			}

			// A null link, an empty link or the literal text "null" all count as no link.
			if (h.link == null || h.link.length() == 0 || h.link.equals("null"))
			{
				//If no link was provided -> clear the listener an earlier header may have left
				mHeader.setOnClickListener(null);
				return;
			}
			mHeader.setOnClickListener(new HeaderLinkClickListener(this, h));

		}

	}
}
