/*
 * Runnable that calls setRefreshing(true) on the gallery page, so showing the indicator can be
 * posted or delayed.
 */
package unnamed;

import com.valnomex.wl.view.store.GalleryPage;

public final class ShowGalleryRefreshingRunnable implements Runnable
{
	private GalleryPage galleryPage;

	public ShowGalleryRefreshingRunnable(GalleryPage galleryPage)
	{
		this.galleryPage = galleryPage;
	}

	@Override
	public final void run()
	{
		galleryPage.setRefreshing(true);
	}
}
