package app.state;

import app.crash.Diagnostics;
import app.load.ResultListener;

/**
 * The boot's login stage (see StateBoot): index 0 is the auto-login with the stored credentials or
 * the saved store account, index 1 the login that the Apple store always makes. Either outcome
 * completes the stage, a failure with no result, so that the boot goes on without a login.
 */
public final class LoginCallback {
    /** The boot stage that waits for the login. */
    public final ResultListener stage;
    public final int index;

    public LoginCallback(ResultListener stage, int index) {
        this.stage = stage;
        this.index = index;
    }

    public void onSuccess(Object result) {
        this.stage.onResult(result);
    }

    public void onFailure(Exception error) {
        Diagnostics.logSevere(this.index == 0 ? "Auto-login failed." : "Store login failed.", error);
        this.stage.onResult(null);
    }
}
