package unnamed;

import android.view.View;

import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.store.holders.IssueHolder;

/**
 * Buy button of an issue that is not owned (or shown while logged out): unlocks the issue's
 * product, unless the holder's buy lock is set. As a Runnable it releases that lock once the
 * purchase has its answer.
 */
public final class IssueBuyClickListener implements View.OnClickListener, Runnable
{
	private IssueHolder holder;

	public IssueBuyClickListener(IssueHolder holder)
	{
		this.holder = holder;
	}

	@Override
	public final void onClick(View v)
	{
		if (holder.mBuyLock)
			return;
		holder.mBuyLock = true;
		new ProductUnlock(Ton.get().getCurrentActivity(), holder.mCurrentIssue.jId(),
				holder.mCurrentIssue.jAndroidProductId(), this).start();
	}

	@Override
	public final void run()
	{
		holder.mBuyLock = false;
	}
}
