/*
 * Taps on a category cell flash its container half-transparent black, clear it 100 ms later
 * through CategoryHighlightResetRunnable, then open that category's gallery on the parent front
 * page.
 */
package unnamed;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import com.valnomex.wl.view.store.holders.CategoryHolder;

public final class CategoryClickListener implements View.OnClickListener
{
	CategoryHolder holder;

	public CategoryClickListener(CategoryHolder holder)
	{
		this.holder = holder;
	}

	@Override
	public final void onClick(View v)
	{
		// Without a category the tap does nothing, not even the flash.
		if (holder.mCategory != null)
		{
			holder.mContainer.setBackgroundColor(Color.parseColor("#80000000"));
			new Handler().postDelayed(new CategoryHighlightResetRunnable(this), 100);

			if (holder.mParentFrontPage != null)
			{
				holder.mParentFrontPage.showGallery(holder.mCategory);
			}
		}
	}
}
