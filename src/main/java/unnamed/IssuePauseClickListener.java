/*
 * Pause button of an issue in a store holder: for a logged-in user, it finds the issue's download
 * by remote id, passes false to its continueDownloading and re-binds the holder's progress
 * listener, then refreshes the buttons.
 */
package unnamed;

import android.view.View;

import com.valnomex.datainterface.magdl.AsyncMagDL;
import com.valnomex.datainterface.magdl.AsyncMagDLparams;
import com.valnomex.wl.global.stpo.StPo;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.store.holders.IssueHolder;

public final class IssuePauseClickListener implements View.OnClickListener
{
	private IssueHolder holder;

	public IssuePauseClickListener(IssueHolder holder)
	{
		this.holder = holder;
	}

	@Override
	public final synchronized void onClick(View v)
	{
		if (Ton.get().getLoggedInType() != StPo.LoggedInType.NotLoggedIn)
		{
			AsyncMagDLparams asyncMagDLparams = new AsyncMagDLparams();
			asyncMagDLparams.setRemoteId(holder.mCurrentIssue.jId());
			AsyncMagDL asyncMagDL = AsyncMagDL.getInstance(false, null,
					asyncMagDLparams);
			// getInstance may answer null; the button state is still refreshed below.
			if (asyncMagDL != null)
			{
				asyncMagDL.continueDownloading(false);
				asyncMagDL.reloadListenerInterface(holder.getDlInterface());
			}
			holder.loadButtonState();
		}
	}
}
