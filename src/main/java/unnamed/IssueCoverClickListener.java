package unnamed;

import android.view.View;

import com.valnomex.wl.view.store.holders.IssueHolder;

/**
 * Cover click of an issue that is not owned (or shown while logged out): the cover acts as the
 * buy button.
 */
public final class IssueCoverClickListener implements View.OnClickListener
{
	private IssueHolder holder;

	public IssueCoverClickListener(IssueHolder holder)
	{
		this.holder = holder;
	}

	@Override
	public final void onClick(View v)
	{
		new IssueBuyClickListener(holder).onClick(v);
	}
}
