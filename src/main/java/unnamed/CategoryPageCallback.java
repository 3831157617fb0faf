/*
 * Handles the response for the next page of a category's gallery. On code 100 with a category
 * object it updates the page's first and next URLs and appends that category's magazines to the
 * adapter. Otherwise it puts back the next URL it was given, and after either outcome it stops
 * refreshing.
 */
package unnamed;

import android.util.Log;

import com.valnomex.datainterface.api.json.JsonCategory;
import com.valnomex.network.StringRunnable;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.view.store.GalleryPage;

import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryPageCallback implements StringRunnable
{
	private GalleryPage galleryPage;
	private final String nextUrl;

	public CategoryPageCallback(GalleryPage galleryPage, String nextUrl)
	{
		this.galleryPage = galleryPage;
		this.nextUrl = nextUrl;
	}

	@Override
	public final void run(String string)
	{
		try
		{
			JSONObject json = new JSONObject(string);
			if (json.getInt("code") == 100)
			{
				JSONObject jsonCategory = json.optJSONObject("category");
				if (jsonCategory != null)
				{
					JsonCategory category = new JsonCategory(jsonCategory);
					galleryPage.mFirstUrl = category.jFirstUrl();
					galleryPage.mNextUrl = category.jNextUrl();
					galleryPage.mAdapter.addIssues(category.getMagazineList());
				}
				else
				{
					// A missing category, another code or a JSON error all restore the URL this
					// request was created with.
					galleryPage.mNextUrl = nextUrl;
				}
			}
			else
			{
				galleryPage.mNextUrl = nextUrl;
			}
		}
		catch (JSONException e)
		{
			StLog.error(Log.getStackTraceString(e));
			galleryPage.mNextUrl = nextUrl;
		}

		galleryPage.stopRefreshing();
	}
}
