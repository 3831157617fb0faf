/*
 * Delete choice shown during an active download (BTN_MODE_0_99_ACT_DL): for logged-in users it
 * opens the delete confirmation for the owner's current issue.
 */
package unnamed;

import android.content.DialogInterface;

import com.valnomex.wl.global.stpo.StPo;
import com.valnomex.wl.global.stpo.Ton;

final class IssuePauseDeleteListener implements DialogInterface.OnClickListener
{
	private IssueLongClickListener owner;

	IssuePauseDeleteListener(IssueLongClickListener owner)
	{

		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		if (Ton.get().getLoggedInType() != StPo.LoggedInType.NotLoggedIn)
		{
			owner.holder.showDeleteMagConfirmDialog(owner.holder.mCurrentIssue.jId());
		}
	}
}
