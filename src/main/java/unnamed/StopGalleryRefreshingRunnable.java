/*
 * Runnable that calls the gallery page's stopRefreshing, so the call can be posted to a thread or
 * handler.
 */
package unnamed;

import com.valnomex.wl.view.store.GalleryPage;

public final class StopGalleryRefreshingRunnable implements Runnable
{
	private GalleryPage galleryPage;

	public StopGalleryRefreshingRunnable(GalleryPage galleryPage)
	{
		this.galleryPage = galleryPage;
	}

	@Override
	public final void run()
	{
		galleryPage.stopRefreshing();
	}
}
