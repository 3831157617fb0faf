/*
 * Parses a category response string. When its code is 100 and it holds a category object, the
 * result is stored as a new JsonCategory on the gallery page, after which the page loads its
 * current category and stops refreshing.
 */
package unnamed;

import android.util.Log;

import com.valnomex.datainterface.api.json.JsonCategory;
import com.valnomex.network.StringRunnable;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.view.store.GalleryPage;

import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryLoadCallback implements StringRunnable
{
	private GalleryPage galleryPage;

	public CategoryLoadCallback(GalleryPage galleryPage)
	{
		this.galleryPage = galleryPage;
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
					galleryPage.mCategory = new JsonCategory(jsonCategory);
				}
			}
		}
		catch (JSONException e)
		{
			StLog.error(Log.getStackTraceString(e));
		}

		// Also runs after a JSON error or another code, so the page reloads whatever category it
		// already held.
		galleryPage.loadCategory(galleryPage.mCategory, false);
		galleryPage.stopRefreshing();
	}
}
