package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;
import com.valnomex.wl.view.store.holders.IssueHolder;

public final class IssueLongClickListener implements View.OnLongClickListener
{
	IssueHolder holder;

	public IssueLongClickListener(IssueHolder holder)
	{
		this.holder = holder;
	}

	/**
	 * Cancel is always added. Modes are 0 download, 1 continue and delete, 2 pause and delete, and
	 * 3 delete only, while any other mode shows only Cancel.
	 */
	@Override
	public final boolean onLongClick(View v)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(Ton.get().getCurrentActivity());

		builder.setNegativeButton(holder.mContext.getResources().
				getString(R.string.settings_cancel), null);

		switch (holder.mButtonMode)
		{
		case 0:
			builder.setPositiveButton(holder.mContext.
					getResources().getString(R.string.maglib_btn_download), new IssueDownloadDialogListener(this));
			break;
		case 2:
			builder.setPositiveButton(holder.mContext.
					getResources().getString(R.string.maglib_btn_pause), new IssuePauseDialogListener(this));
			builder.setNeutralButton(holder.mContext.
					getResources().getString(R.string.maglib_btn_delete), new IssuePauseDeleteListener(this));
			break;
		case 3:
			builder.setNeutralButton(holder.mContext.
					getResources().getString(R.string.maglib_btn_delete), new IssueDeleteDialogListener(this));
			break;
		case 1:
			builder.setPositiveButton(holder.mContext.
					getResources().getString(R.string.maglib_btn_continue), new IssueResumeDialogListener(this));
			builder.setNeutralButton(holder.mContext.
					getResources().getString(R.string.maglib_btn_delete), new IssueResumeDeleteListener(this));
			break;
		}

		builder.show();

		// Returning true consumes the long press.
		return true;
	}
}
