/*
 * As a Runnable, does what CategoryPageCallback does when a response fails: the next URL is put
 * back, and then refreshing stops.
 */
package unnamed;

import com.valnomex.wl.view.store.GalleryPage;

/**
 * Restores the given next-page URL and stops refreshing.
 */
public final class NextUrlFallbackRunnable implements Runnable
{
	private GalleryPage galleryPage;
	private final String nextUrl;

	public NextUrlFallbackRunnable(GalleryPage galleryPage, String nextUrl)
	{
		this.galleryPage = galleryPage;
		this.nextUrl = nextUrl;
	}

	@Override
	public final void run()
	{
		galleryPage.mNextUrl = nextUrl;
		galleryPage.stopRefreshing();
	}
}
