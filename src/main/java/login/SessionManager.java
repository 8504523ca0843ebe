package login;

import async.ValueCallback;

/**
 * Logs a user in: the callback gets the outcome of logging in with the name and password.
 */
public interface SessionManager {
    void login(ValueCallback callback, String name, String password, boolean reconnect, boolean busy);
}
