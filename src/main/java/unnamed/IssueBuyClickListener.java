package unnamed;

import android.view.View;

import com.valnomex.wl.global.StLog;
import com.valnomex.wl.view.store.holders.IssueHolder;

/**
 * Buy button of an issue that is not owned (or shown while logged out). Buying goes through the
 * store's billing, which the program does not hold yet, so the click is only logged.
 */
public final class IssueBuyClickListener implements View.OnClickListener
{
	private IssueHolder holder;

	public IssueBuyClickListener(IssueHolder holder)
	{
		this.holder = holder;
	}

	@Override
	public final void onClick(View v)
	{
		StLog.log("IssueHolder", "buy clicked: " + holder.mCurrentIssue.jId()
				+ ", product " + holder.mCurrentIssue.jAndroidProductId());
	}
}
