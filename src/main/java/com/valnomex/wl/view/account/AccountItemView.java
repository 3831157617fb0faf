package com.valnomex.wl.view.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnomex.datainterface.db.PapDb;
import com.valnomex.datainterface.sdcard.PapHashData;
import com.valnomex.datainterface.sdcard.SdStorageScramble;
import com.valnomex.wl.global.Sizes;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;
import com.valnomex.wl.view.store.FrontPage;

import unnamed.AccountItemClickListener;
import unnamed.NoOpDialogClickListener;
import unnamed.RunnableOnClickListener;

/**
 * One row of the account list: a title with a separator below. Clicks go to an
 * AccountItemClickListener, which acts on the row's command index.
 */
public class AccountItemView extends RelativeLayout {

    /**
     * The row's command index and title, and the views the command acts on.
     */
    public static class ItemData {
        private final int cmdIndex;
        private final String title;
        private final AccountMainView parentAccView;
        private final FrontPage parentMagLibMainView;

        public ItemData(int cmdIndex, String title, AccountMainView parentAccView, FrontPage parentMagLibMainView) {
            this.cmdIndex = cmdIndex;
            this.title = title;
            this.parentAccView = parentAccView;
            this.parentMagLibMainView = parentMagLibMainView;
        }

        public int getCmdIndex() {
            return cmdIndex;
        }

        public AccountMainView getParentAccView() {
            return parentAccView;
        }

        public FrontPage getParentMabLibMainView() {
            return parentMagLibMainView;
        }

        public String getTitle() {
            return title;
        }
    }

    public ItemData parentData;
    /**
     * True while a login dialog opened from this row is showing.
     */
    public boolean loginLock = false;

    public AccountItemView(Context context, ItemData data) {
        super(context);
        this.parentData = data;
        float siz = Sizes.get().getSizeMultiplier();

        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40f * siz);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setText(data.getTitle());
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (130f * siz));
        addView(title, titleParams);

        ImageView border = new ImageView(context);
        border.setImageDrawable(getResources().getDrawable(R.drawable.seperator));
        border.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams borderParams = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
        borderParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(border, borderParams);

        setPadding((int) (60f * siz), 0, (int) (60f * siz), 0);
        setOnClickListener(new AccountItemClickListener(this));
    }

    /**
     * Removes every saved entry and object, downloaded issue and database row, so nobody is
     * logged in any more, then refreshes the library.
     */
    public void deleteAllLocalData() {
        PapHashData.removeEntryStartingWith("");
        PapHashData.deleteAllObjects();
        SdStorageScramble.deleteFileOrDir(SdStorageScramble.getMagFilePath(""));
        getContext().deleteDatabase(PapDb.DB_NAME);
        Ton.get().loginUserFromPapHash();
        parentData.getParentMabLibMainView().update();
    }

    /**
     * An intent that starts an email to the given address.
     */
    public Intent getEmailIntent(String email) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        return intent;
    }

    /**
     * Asks for confirmation on the current activity; the OK button runs onConfirm, cancel does
     * nothing.
     */
    public void showConfirmAlert(String title, String message, String okText, Runnable onConfirm) {
        new AlertDialog.Builder(Ton.get().getCurrentActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, new RunnableOnClickListener(this, onConfirm))
                .setNegativeButton(R.string.settings_cancel, new NoOpDialogClickListener(this))
                .show();
    }
}
