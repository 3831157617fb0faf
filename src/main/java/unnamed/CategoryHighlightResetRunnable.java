/*
 * Clears the tap highlight by setting the owning listener's container background back to fully
 * transparent.
 */
package unnamed;

import android.graphics.Color;

final class CategoryHighlightResetRunnable implements Runnable
{
	private CategoryClickListener owner;

	CategoryHighlightResetRunnable(CategoryClickListener owner)
	{

		this.owner = owner;
	}

	@Override
	public final void run()
	{
		owner.holder.mContainer.setBackgroundColor(Color.parseColor("#00000000"));
	}
}
