/*
 * Handles taps on the account list by dispatching on the tapped item's command index. Index 0
 * clears local data after a confirmation, and index 1 logs in or out unless the login button is
 * hidden. The next indices open custom buttons read from settings, and the index after them opens
 * feedback. Hiding login shifts every later index down by one. ClearLocalDataRunnable and
 * LoginCallbackRunnable reach the view through this listener's view field, and the login branch
 * shares the view's loginLock flag with LoginCallbackRunnable.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.valnomex.datainterface.magdl.AsyncMagDL;
import com.valnomex.datainterface.sdcard.PapHashData;
import com.valnomex.wl.global.SimpleWebViewPopup;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.WebviewPopup;
import com.valnomex.wl.global.stpo.StPo;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;
import com.valnomex.wl.view.account.AccountItemView;

public final class AccountItemClickListener implements View.OnClickListener {
    /**
     * The account item view this listener belongs to.
     */
    AccountItemView view;

    public AccountItemClickListener(AccountItemView parentView) {
        this.view = parentView;
    }

    /**
     * Runs the command of the clicked account item.
     * @param accountItemViewObject The clicked view.
     */
    @Override
    public void onClick(View accountItemViewObject) {

        String[] userButtons = Ton.stSettingsManager().getUserButtons();
        boolean hideLogin = Ton.stSettingsManager().getHideLoginButton();
        // A null button list is treated as empty, so the length arithmetic below still works and
        // feedback sits directly after the login slot.
        if (userButtons == null) {
            userButtons = new String[0];
        }

        StLog.assertLog("Got Clicked!");

        // The first item clears all local data.
        if (this.view.parentData.getCmdIndex() == 0) {
            // While any magazine download runs, clearing is refused with an alert. Otherwise
            // ClearLocalDataRunnable runs only if the user confirms the dialog.
            if (AsyncMagDL.isAnyDLrunning(true)) {
                String message = this.view.getResources().getString(R.string.alert_wait_for_mag_dl);
                Ton.get().displayAlert(message);
            } else {
                String message = this.view.getResources().getString(R.string.settings_confirm_clear_data_title);
                String description = this.view.getResources().getString(R.string.settings_confirm_clear_data_msg);
                String adviceText = this.view.getResources().getString(R.string.settings_confirm_clear_data_ok_btn);
                ClearLocalDataRunnable onConfirm = new ClearLocalDataRunnable(this);

                this.view.showConfirmAlert(message, description, adviceText, onConfirm);
            }
            // Is this the Login or Logout button?
        } else if (this.view.parentData.getCmdIndex() == 1 && !hideLogin) {
            StLog.assertLog("Login/Logout clicked!");
            // Logged in as a user: log out.
            if (Ton.get().getLoggedInType() == StPo.LoggedInType.User) {
                // After logout the instant list is reloaded, the cached "cat_find_all" object is
                // deleted and the main view is updated, in that order.
                Ton.get().logoutUser();
                this.view.parentData.getParentAccView().reloadInstantList(this.view.getContext());
                PapHashData.deleteObject("cat_find_all");
                this.view.parentData.getParentMabLibMainView().update();
                // Otherwise show the login dialog, unless one is already open.
            } else if (!this.view.loginLock) {
                // The lock is set before the dialog opens and cleared by LoginCallbackRunnable
                // when the dialog finishes, so another tap in between opens no second dialog.
                this.view.loginLock = true;
                LoginCallbackRunnable onFinish = new LoginCallbackRunnable(this);
                Ton.get().showLoginDialog(Ton.get().getCurrentActivity(), onFinish);
            }
            // Is this the feedback button?
        } else if (this.view.parentData.getCmdIndex() == 2 - (hideLogin ? 1 : 0) + (userButtons.length / 4)) {
            String url = Ton.stSettingsManager().getFeedbackAddress();
            // A value containing mailto: opens an email intent; any other value opens in a
            // WebviewPopup. replaceAll removes every occurrence of mailto:, leaving the bare
            // address for getEmailIntent.
            if (url.contains("mailto:")) {
                String mailtoEmail = url.replaceAll("mailto:", "");
                Intent it = this.view.getEmailIntent(mailtoEmail);
                Ton.get().getCurrentActivity().startActivity(it);
            } else {
                WebviewPopup webviewPopup = new WebviewPopup(Ton.get().getCurrentActivity(), url);
                webviewPopup.show();
            }
            // Custom buttons from the settings; each takes four entries.
        } else if (userButtons.length != 0) {
            // This loops through the custom buttons.
            for (int i = 2 - (hideLogin ? 1 : 0); i < 2 - (hideLogin ? 1 : 0) + (userButtons.length / 4); i++) {
                if (this.view.parentData.getCmdIndex() == i) {
                    // For example, index 3 with login shown is button 1 and reads entries 5, 6 and
                    // 7, while entry 4k is not read here. Both flags are exact string comparisons,
                    // so only a lowercase "true" enables them.
                    String buttonUrl = userButtons[(i - (2 - (hideLogin ? 1 : 0))) * 4 + 1];
                    String reFetchOnSuccess = userButtons[(i - (2 - (hideLogin ? 1 : 0))) * 4 + 2];
                    String browser = userButtons[(i - (2 - (hideLogin ? 1 : 0))) * 4 + 3];

                    // The button opens in the simple web view popup.
                    if (browser.equals("true")) {
                        SimpleWebViewPopup webviewPopup = new SimpleWebViewPopup(Ton.get().getCurrentActivity(), buttonUrl);
                        if (reFetchOnSuccess.equals("true")) {
                            webviewPopup.setRunnableOnSuccess(new SettingsRefetchOnSuccess(this));
                        }

                        webviewPopup.show();
                        // Otherwise it opens in the web view popup.
                    } else {
                        WebviewPopup webviewPopup = new WebviewPopup(Ton.get().getCurrentActivity(), buttonUrl);
                        if (reFetchOnSuccess.equals("true")) {
                            webviewPopup.setRunnableOnSuccess(new SettingsRefetchOnSuccess(this));
                        }

                        webviewPopup.show();
                    }

                    // Stops after the matched button. An index that matches no branch does
                    // nothing.
                    return;
                }
            }
        }
    }
}
