/*
 * Wraps notifyDataSetChanged on a gallery adapter in a Runnable, for posting to a thread or
 * handler.
 */
package unnamed;

import com.valnomex.wl.view.store.adapter.GalleryAdapter;

public final class GalleryNotifyRunnable implements Runnable
{
	private GalleryAdapter adapter;

	public GalleryNotifyRunnable(GalleryAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final void run()
	{
		adapter.notifyDataSetChanged();
	}
}
