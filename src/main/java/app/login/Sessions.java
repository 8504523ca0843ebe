package app.login;

import app.auth.UserSession;

/**
 * The session of the user logged in at present, or null while nobody is.
 */
public final class Sessions {
    public static volatile UserSession current;

    private Sessions() {
    }
}
