package app.auth;

/**
 * The session of the user logged in at present, as {@link app.login.Sessions} holds it.
 */
public final class UserSession {

    /** The session's state: its lock and the time the session last changed. */
    public Object state;
}
