/*
 * Runnable that calls setRefreshing(false) on the gallery page, so hiding the indicator can be
 * posted or delayed.
 */
package unnamed;

import com.valnomex.wl.view.store.GalleryPage;

public final class HideGalleryRefreshingRunnable implements Runnable
{
	private GalleryPage galleryPage;

	public HideGalleryRefreshingRunnable(GalleryPage galleryPage)
	{
		this.galleryPage = galleryPage;
	}

	@Override
	public final void run()
	{
		galleryPage.setRefreshing(false);
	}
}
