/*
 * Handles the download button for logged-in users. Offline, it opens the reader at once: on the
 * magazine itself when the user owns it, otherwise the article reader. Online, it starts fetching
 * the issue and reloads the button state.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.valnomex.reader.staticpointer.PapIntent;
import com.valnomex.wl.global.stpo.StPo;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.store.holders.IssueHolder;

public final class IssueDownloadClickListener implements View.OnClickListener
{
	private IssueHolder holder;

	public IssueDownloadClickListener(IssueHolder holder)
	{
		this.holder = holder;
	}

	@Override
	public final void onClick(View v)
	{
		if (Ton.get().getLoggedInType() != StPo.LoggedInType.NotLoggedIn)
		{
			Intent openBookIntent;
			// The offline path starts no fetch and reloads no button state.
			if (!Ton.get().isOnline())
			{
				if (holder.mCurrentIssue.jOwnsMagazine())
				{
					openBookIntent = PapIntent.getReadMagazineIntent(
							Ton.get().getCurrentActivity(),
							holder.mCurrentIssue.jId());
				}
				else
				{
					openBookIntent = PapIntent.getReadArticleIntent(
							Ton.get().getCurrentActivity());
				}
				Ton.get().getCurrentActivity().startActivity(openBookIntent);
			}
			else
			{
				holder.startMagazineFetch(holder.mCurrentIssue.jId(), true);
				holder.loadButtonState();
			}
		}
	}
}
