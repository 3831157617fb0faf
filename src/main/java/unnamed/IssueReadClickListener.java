package unnamed;

import android.view.View;

import com.valnomex.reader.staticpointer.PapIntent;
import com.valnomex.wl.global.stpo.StPo;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.store.holders.IssueHolder;

public final class IssueReadClickListener implements View.OnClickListener
{
	private IssueHolder holder;

	public IssueReadClickListener(IssueHolder holder)
	{
		this.holder = holder;
	}

	/**
	 * Only logged-in users can read. Opens the reader on the issue, which fetches the pages that
	 * are not stored yet.
	 */
	@Override
	public final void onClick(View v)
	{
		if (Ton.get().getLoggedInType() != StPo.LoggedInType.NotLoggedIn)
		{
			Ton.get().getCurrentActivity().startActivity(PapIntent.getReadMagazineIntent(
					Ton.get().getCurrentActivity(), holder.mCurrentIssue.jId()));
		}
	}
}
