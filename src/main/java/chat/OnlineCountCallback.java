package chat;

import app.account.Account;
import app.cache.TimedLruCache;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.async.Callback;
import app.task.TaskListener;

/**
 * Callback for the online count and for account updates.
 */
public final class OnlineCountCallback extends Callback {
    /**
     * Chat connection.
     */
    public final UserManager chat;

    /**
     * Callback kind.
     */
    public final int kind;

    /**
     * Initializes a new instance of {@link OnlineCountCallback}.
     * @param chat
     *         Chat connection.
     * @param kind
     *         Callback kind.
     */
    public OnlineCountCallback(UserManager chat, int kind) {
        super();
        this.kind = kind;
        this.chat = chat;
    }

    /**
     * Invoked when a failure is encountered.
     * @param error Error information.
     */
    @Override
    public final void onFailure(Exception error) {
        switch (kind) {
            case 0:
                Diagnostics.logTraceException("Error obtaining ONLINE count via chat.", error);
                synchronized (chat.timeLock) {
                    // After a failed count, the next refresh is pushed 90 seconds ahead, three
                    // times the 30-second gap used after a success.
                    chat.nextRefresh = ConfigReport.getApp().now() + 90_000L;
                }
                break;
            default:
                // Errors for other kinds go to the shared no-op listener, so nobody here is told
                // about them.
                TaskListener.NONE.onError(error);
        }
    }

    /**
     * Invoked when an operation succeeds.
     * @param result Operation result.
     */
    @Override
    public final void onResult(Object result) {
        switch (kind) {
            case 0:
                // Unboxing fails with a NullPointerException if the result is null.
                Long count = (Long) result;
                {
                    boolean selfCounted = chat.isLoggedIn();
                    if (!selfCounted) {
                        // The local user is added when the server count leaves them out, e.g. a
                        // server count of 4 is stored as 5.
                        count++;
                    }
                    // The count and the next refresh time are set together under timeLock, so
                    // readers never see one changed without the other.
                    synchronized (chat.timeLock) {
                        chat.lastUpdate = count;
                        chat.nextRefresh = ConfigReport.getApp().now() + 30_000L;
                    }
                }
                break;
            default:
                Account account = (Account) result;
                UserManager chat = this.chat;
                // The account is replaced only while a user is logged in, so a late update after
                // logout cannot sign the user back in.
                if (null != chat.currentUser) {
                    chat.currentUser = account;
                    TimedLruCache userCache = chat.userCache;
                    if (null != userCache) {
                        userCache.put(account.key, account);
                    }
                }
        }
    }
}
