/*
 * Sets the wrapper's mLoginLock to false when run. It is the StPo counterpart of
 * LoginCallbackRunnable, which clears the account view's loginLock.
 */
package unnamed;

import com.valnomex.wl.global.stpo.StPo;

public final class LoginLockResetRunnable implements Runnable {

    private StPo wrapper;

    public LoginLockResetRunnable(StPo wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        wrapper.mLoginLock = false;
    }
}
