package chat;

import app.account.Account;
import app.account.AccountMode;
import app.account.AccountProfile;
import app.account.Room;
import app.asset.ValueHolder;
import app.cache.TimedLruCache;
import app.client.GameSettings;
import app.config.ConfigReport;
import app.daemon.ComponentProvider;
import app.error.FatalError;
import app.flags.AccessPolicy;
import app.ids.EntryStore;
import app.state.GameRegistry;
import app.async.ResultCallback;
import app.task.ResultForwarder;

/**
 * Callback for login actions.
 */
public final class LoginCallback extends ResultCallback {
    /**
     * Chat connection.
     */
    public final UserManager chat;

    /**
     * Target callback.
     */
    public final ResultForwarder callback;

    /**
     * User being logged in.
     */
    public final ValueHolder userHolder;

    /**
     * Server info.
     */
    public final ValueHolder serverInfoHolder;

    /**
     * Account permissions for the user.
     */
    public final ValueHolder permissionsHolder;

    /**
     * Custom register store.
     */
    public final ValueHolder settingsHolder;

    /**
     * Flag stored on the chat connection after login.
     */
    public final boolean secureNetwork;

    /**
     * Initializes a new instance of {@link LoginCallback}.
     * @param chat Chat connection.
     * @param callback Target callback.
     * @param userHolder User being logged in.
     * @param serverInfoHolder Server info.
     * @param permissionsHolder Account permissions for the user.
     * @param settingsHolder Custom register store.
     * @param secureNetwork Flag stored on the chat connection after login.
     */
    public LoginCallback(UserManager chat, ResultForwarder callback, ValueHolder userHolder, ValueHolder serverInfoHolder, ValueHolder permissionsHolder, ValueHolder settingsHolder, boolean secureNetwork) {
        this.chat = chat;
        this.callback = callback;
        this.userHolder = userHolder;
        this.serverInfoHolder = serverInfoHolder;
        this.permissionsHolder = permissionsHolder;
        this.settingsHolder = settingsHolder;
        this.secureNetwork = secureNetwork;
    }

    /**
     * Callback invoked when the operation encounters an error.
     * @param error Error information.
     */
    @Override
    public final void onError(Exception error) {
        // On any login error the connection is logged out before the failure goes on, so no
        // half-logged-in state is left behind.
        chat.logout();
        FatalError fatal = new FatalError(error, "ErrorLoggingInXETC[i18n]: Error logging in: \"{0}\".", error);
        callback.fail(fatal);
    }

    /**
     * Callback invoked when login succeeds.
     */
    @Override
    public final void onLoginSuccess() {
        Account account = (Account) userHolder.value;
        // The ready flag is set only for accounts that are not in ENABLED_ROOT mode and only when
        // the app options are not unrestricted.
        if (account.mode != AccountMode.ENABLED_ROOT && !ConfigReport.getApp().options.unrestricted) {
            chat.ready = true;
        }

        {
            {
                // Each holder is cast to a fixed type. A holder with a different type throws
                // ClassCastException here, after earlier fields have already been set.
                Account user = (Account) userHolder.value;
                chat.currentUser = user;
                chat.authorized = true;
            }
            {
                Room room = (Room) serverInfoHolder.value;
                chat.currentProfile = room;
            }
            {
                AccountProfile details = (AccountProfile) permissionsHolder.value;
                chat.currentDetails = details;
            }
            {
                EntryStore settings = (EntryStore) settingsHolder.value;
                chat.teams = settings;
            }
            {
                TimedLruCache userCache = chat.userCache;
                // Either cache may be null, and each is filled only if it exists. Both are keyed
                // by the account key.
                if (userCache != null) {
                    Account user = (Account) userHolder.value;
                    userCache.put(user.key, user);
                }
            }
            {
                TimedLruCache clanCache = chat.clanCache;
                if (clanCache != null) {
                    Account user = (Account) userHolder.value;
                    // getClan is called after currentUser and the other fields above are set, so
                    // it sees the new login state.
                    clanCache.put(user.key, chat.getClan());
                }
            }
        }

        // This is set before canAccess runs, so the policy check sees it.
        chat.reconnecting = secureNetwork;
        boolean allowed;
        {
            UserManager connection = chat;
            {
                allowed = AccessPolicy.canAccess(connection, false);
            }
        }
        // Users who pass canAccess must have secure network I/O turned on. Otherwise the login is
        // undone and fails, even though the state above was already filled in.
        if (allowed) {
            ComponentProvider provider = GameRegistry.context;
            // With no settings provider registered, the check is skipped and login completes.
            if (provider != null && !((GameSettings) provider.settingsProvider).netIoSecure) {
                chat.logout();
                callback.fail(new FatalError("ModeratorsAreRequiredSecureNetworkIOETC[i18n]: Moderators are required to turn on \"Network I/O: Secure\" in the settings to login.", null, 0));
                return;
            }
        }
        callback.complete();
    }

    /**
     * Callback invoked when a progress update is received.
     * @param progress Completion progress.
     */
    @Override
    public final void onProgress(float progress) {
        callback.progress(progress);
    }

}
