/*
 * Download choice of the long-press menu: starts fetching the owner's current issue and reloads
 * the button state, with no login check.
 */
package unnamed;

import android.content.DialogInterface;

final class IssueDownloadDialogListener implements DialogInterface.OnClickListener
{
	private IssueLongClickListener owner;

	IssueDownloadDialogListener(IssueLongClickListener owner)
	{

		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		owner.holder.startMagazineFetch(owner.holder.mCurrentIssue.jId(), true);
		owner.holder.loadButtonState();
	}
}
