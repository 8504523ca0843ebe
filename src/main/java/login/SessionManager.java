package login;

import app.async.Completion;

/**
 * Logs a user in: the callback gets the outcome of logging in with the name and password.
 */
public interface SessionManager {
    void login(Completion callback, String name, String password, boolean reconnect, boolean busy);
}
