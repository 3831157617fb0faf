/*
 * Runs when the login dialog opened by AccountItemClickListener finishes. It clears the view's
 * loginLock so the login item can open a dialog again.
 */
package unnamed;

final class LoginCallbackRunnable implements Runnable {

    private AccountItemClickListener owner;

    LoginCallbackRunnable(AccountItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.view.loginLock = false;
    }

}
