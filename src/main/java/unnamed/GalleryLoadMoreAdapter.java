/*
 * Gallery adapter that asks its page to fetch the next batch whenever the adapter reports that the
 * bottom has been reached.
 */
package unnamed;

import android.app.Activity;

import com.valnomex.wl.view.store.GalleryPage;
import com.valnomex.wl.view.store.adapter.GalleryAdapter;

public final class GalleryLoadMoreAdapter extends GalleryAdapter
{
	private GalleryPage galleryPage;

	public GalleryLoadMoreAdapter(GalleryPage galleryPage, Activity activity)
	{
		super(activity);
		this.galleryPage = galleryPage;
	}

	@Override
	public final void hasReachedBottom()
	{
		galleryPage.fetchNext();
	}
}
