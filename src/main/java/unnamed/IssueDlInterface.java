package unnamed;

import com.valnomex.datainterface.magdl.AsyncMagDL;
import com.valnomex.datainterface.magdl.PageThreadMsg;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.store.holders.IssueHolder;

/**
 * Download progress for the issue a store holder shows: every message reloads its button state,
 * and a failure also shows the no-internet alert.
 */
public final class IssueDlInterface implements AsyncMagDL.AsyncMagInterface
{
	private IssueHolder holder;

	public IssueDlInterface(IssueHolder holder)
	{
		this.holder = holder;
	}

	/**
	 * Messages about another issue are dropped, as a recycled holder may show a different issue
	 * by now.
	 */
	@Override
	public final void onProgressDL(PageThreadMsg pageThreadMsg)
	{
		if (holder.mCurrentIssue == null
				|| !holder.mCurrentIssue.jId().equals(pageThreadMsg.getLocalMagazine().getMagId()))
		{
			return;
		}
		if (pageThreadMsg.getMsgType() == PageThreadMsg.MSG_FAILED)
		{
			Ton.get().displayFailedInternetAlert();
		}
		holder.loadButtonState();
	}
}
