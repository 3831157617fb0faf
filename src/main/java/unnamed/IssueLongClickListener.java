/*
 * Builds the long-press menu for an issue cell. The holder's button mode at the moment of the
 * press picks the action buttons, and each button gets a small dialog listener that reaches the
 * issue through this object's holder. Returning true marks the long press as consumed.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;
import com.valnomex.wl.view.store.holders.IssueHolder;

public final class IssueLongClickListener implements View.OnLongClickListener
{
	/**
	 * Package-private so the dialog listeners can read the holder through their owner.
	 */
	IssueHolder holder;

	public IssueLongClickListener(IssueHolder holder)
	{
		this.holder = holder;
	}

	/**
	 * Cancel is always added. The button modes offer download, continue and delete, pause and
	 * delete, or delete only, while any other mode shows only Cancel.
	 */
	@Override
	public final boolean onLongClick(View v)
	{
		// The dialog is built on the current activity; the holder's context supplies only the
		// strings.
		AlertDialog.Builder builder = new AlertDialog.Builder(Ton.get().getCurrentActivity());

		builder.setNegativeButton(holder.mContext.getResources().
				getString(R.string.settings_cancel), null);

		// The mode is read once when the dialog opens, so a later mode change does not alter the
		// buttons on screen.
		switch (holder.mButtonMode)
		{
		case IssueHolder.BTN_MODE_0_NODL:
			builder.setPositiveButton(holder.mContext.
					getResources().getString(R.string.maglib_btn_download), new IssueDownloadDialogListener(this));
			break;
		case IssueHolder.BTN_MODE_0_99_ACT_DL:
			builder.setPositiveButton(holder.mContext.
					getResources().getString(R.string.maglib_btn_pause), new IssuePauseDialogListener(this));
			builder.setNeutralButton(holder.mContext.
					getResources().getString(R.string.maglib_btn_delete), new IssuePauseDeleteListener(this));
			break;
		case IssueHolder.BTN_MODE_100_NODL:
			builder.setNeutralButton(holder.mContext.
					getResources().getString(R.string.maglib_btn_delete), new IssueDeleteDialogListener(this));
			break;
		case IssueHolder.BTN_MODE_0_99_NO_DL:
			builder.setPositiveButton(holder.mContext.
					getResources().getString(R.string.maglib_btn_continue), new IssueResumeDialogListener(this));
			builder.setNeutralButton(holder.mContext.
					getResources().getString(R.string.maglib_btn_delete), new IssueResumeDeleteListener(this));
			break;
		}

		builder.show();

		return true;
	}
}
