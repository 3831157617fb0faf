package com.valnomex.wl.view.account;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.valnomex.wl.global.stpo.StPo;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;
import com.valnomex.wl.view.store.FrontPage;

import unnamed.AccountViewInitRunnable;

/**
 * The account screen: a list of AccountItemView rows, in the command order that
 * AccountItemClickListener reads (clear data, login or logout unless hidden, the custom buttons
 * from the settings, feedback).
 */
public class AccountMainView extends ScrollView {

    private final FrontPage magLibView;
    private final LinearLayout itemHolder;

    public AccountMainView(FrontPage magLibView, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.magLibView = magLibView;
        setBackgroundColor(getResources().getColor(R.color.valnomex_dark_gray));

        itemHolder = new LinearLayout(context);
        itemHolder.setOrientation(LinearLayout.VERTICAL);
        addView(itemHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The settings are only loaded by the splash work, so the rows are first built once the
        // view is attached.
        post(new AccountViewInitRunnable(this, context));
    }

    private void addItem(Context context, int cmdIndex, String title) {
        AccountItemView.ItemData data = new AccountItemView.ItemData(cmdIndex, title, this, magLibView);
        itemHolder.addView(new AccountItemView(context, data),
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Rebuilds all rows from the current settings and login state.
     */
    public void initView(Context context) {
        itemHolder.removeAllViews();
        String[] userButtons = Ton.stSettingsManager().getUserButtons();
        boolean hideLogin = Ton.stSettingsManager().getHideLoginButton();
        if (userButtons == null) {
            userButtons = new String[0];
        }

        int cmdIndex = 0;
        addItem(context, cmdIndex++, context.getString(R.string.settings_clear_data));
        if (!hideLogin) {
            boolean loggedIn = Ton.get().getLoggedInType() == StPo.LoggedInType.User;
            addItem(context, cmdIndex++, context.getString(loggedIn ? R.string.settings_logout : R.string.settings_login));
        }
        // Each custom button takes four entries, the first being its label; a partial group is
        // left out.
        for (int i = 0; i + 3 < userButtons.length; i += 4) {
            addItem(context, cmdIndex++, userButtons[i]);
        }
        String feedback = Ton.stSettingsManager().getFeedbackAddress();
        if (feedback != null && feedback.length() > 0) {
            addItem(context, cmdIndex, context.getString(R.string.settings_feedback));
        }
    }

    /**
     * Rebuilds the list at once, e.g. after logging in or out.
     */
    public void reloadInstantList(Context context) {
        initView(context);
    }
}
