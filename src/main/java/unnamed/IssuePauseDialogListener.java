package unnamed;

import android.content.DialogInterface;

import com.valnomex.datainterface.magdl.AsyncMagDL;
import com.valnomex.datainterface.magdl.AsyncMagDLparams;
import com.valnomex.wl.global.stpo.StPo;
import com.valnomex.wl.global.stpo.Ton;

final class IssuePauseDialogListener implements DialogInterface.OnClickListener
{
	private IssueLongClickListener owner;

	IssuePauseDialogListener(IssueLongClickListener owner)
	{

		this.owner = owner;
	}

	/**
	 * Acts only for logged-in users. Same steps as IssuePauseClickListener:
	 * continueDownloading(false) on a found instance, reattach the listener, then reload the
	 * button state.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		if (Ton.get().getLoggedInType() != StPo.LoggedInType.NotLoggedIn)
		{
			AsyncMagDLparams asyncMagDLparams = new AsyncMagDLparams();
			asyncMagDLparams.setRemoteId(owner.holder.mCurrentIssue.jId());
			AsyncMagDL asyncMagDL = AsyncMagDL.getInstance(false, null,
					asyncMagDLparams);
			if (asyncMagDL != null)
			{
				asyncMagDL.continueDownloading(false);
				asyncMagDL.reloadListenerInterface(owner.holder.getDlInterface());
			}
			owner.holder.loadButtonState();
		}
	}
}
