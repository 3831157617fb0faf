/*
 * On a delete tap from a logged-in user, shows the delete confirmation for the holder's current
 * issue and reloads the button state; users who are not logged in get no response.
 */
package unnamed;

import android.view.View;

import com.valnomex.wl.global.stpo.StPo;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.store.holders.IssueHolder;

public final class IssueDeleteClickListener implements View.OnClickListener
{
	private IssueHolder holder;

	public IssueDeleteClickListener(IssueHolder holder)
	{
		this.holder = holder;
	}

	@Override
	public final void onClick(View v)
	{
		if (Ton.get().getLoggedInType() != StPo.LoggedInType.NotLoggedIn)
		{
			holder.showDeleteMagConfirmDialog(holder.mCurrentIssue.jId());
			holder.loadButtonState();
		}
	}
}
