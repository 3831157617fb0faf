/*
 * Handles the positive answer of the delete confirmation. It looks up a download instance for the
 * issue. If one is found, the user is told to wait for the magazine download. Otherwise the
 * magazine stored under dbKey is removed from the database and the map, and the buttons are
 * refreshed.
 */
package unnamed;

import android.content.DialogInterface;

import com.valnomex.datainterface.magdl.AsyncMagDL;
import com.valnomex.datainterface.magdl.AsyncMagDLparams;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;
import com.valnomex.wl.view.store.holders.IssueHolder;

public final class IssueDeleteConfirmListener implements DialogInterface.OnClickListener
{
	private IssueHolder holder;
	private final String dbKey;

	public IssueDeleteConfirmListener(IssueHolder holder, String dbKey)
	{
		this.holder = holder;
		this.dbKey = dbKey;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		AsyncMagDLparams asyncMagDLparams = new AsyncMagDLparams();
		asyncMagDLparams.setRemoteId(holder.mCurrentIssue.jId());
		asyncMagDLparams.setMagazineDL(true);
		asyncMagDLparams.setParentContext(holder.mContext);
		asyncMagDLparams.setTokUid(Ton.get().getTokenUid());
		// A non-null instance blocks the deletion; only a null result leads to removal.
		AsyncMagDL asyncMagDL = AsyncMagDL.getInstance(false, null, asyncMagDLparams);
		if (asyncMagDL != null)
		{
			Ton.get().displayAlert(
					holder.mContext.getResources().getString(
							R.string.alert_wait_for_mag_dl));
		}
		else
		{
			IssueHolder.deleteMagFromDbAndHashMap(Ton.get().getCurrentActivity(),
					dbKey);
			holder.loadButtonState();
		}
	}
}
