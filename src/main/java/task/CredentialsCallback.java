package task;

import app.ui2.LoginScreen;
import app.ui2.RegisterButtonAction;

/**
 * Waits for the login with the email and password that a guest registration returned. Kind 5: a
 * guest registered from the login screen; once logged in, the login screen's fields hold its
 * credentials, and a failure goes to the owner, which reports it.
 */
public final class CredentialsCallback extends app.async.Callback {
    public final DispatchCallback owner;
    public final String email;
    public final String password;
    public final int kind;

    public CredentialsCallback(DispatchCallback owner, String email, String password, int kind) {
        this.owner = owner;
        this.email = email;
        this.password = password;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(Object value) {
        switch (this.kind) {
            case 5: {
                LoginScreen screen = ((RegisterButtonAction) this.owner.target).screen;
                screen.usernameField.setText(this.email);
                screen.passwordField.setText(this.password);
                LoginScreen.setLoginDisabled(screen, false);
                return;
            }
            default:
                throw new IllegalStateException("Credentials kind not implemented: " + this.kind);
        }
    }

    @Override
    public final void onFailure(Exception error) {
        this.owner.onFailure(error);
    }
}
