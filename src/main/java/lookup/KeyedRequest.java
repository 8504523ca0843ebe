package lookup;

import app.account.Account;
import app.account.UserId;
import app.collect.ObjectList;
import app.async.Callback;
import app.async.DataCallback;
import chat.UserManager;

/**
 * Answers a request made for one key; kind picks where the answer goes. Kind 7 (and any other)
 * is the account of a user that UserManager loads: it is cached, and every caller waiting on that
 * user gets it (or the error).
 */
public final class KeyedRequest extends Callback<Object> {
    public final int kind;
    public final Object owner;
    public final Object key;

    public KeyedRequest(Object owner, Object key, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.key = key;
    }

    public final void onSuccess(Object result) {
        switch (this.kind) {
            case 7:
            default: {
                UserManager users = (UserManager) this.owner;
                Account account = (Account) result;
                ObjectList waiting;
                synchronized (users.cacheLock) {
                    if (account != null && users.userCache != null) {
                        users.userCache.put((UserId) this.key, account);
                    }
                    waiting = (ObjectList) users.pendingLoads.remove(this.key);
                }
                if (waiting != null) {
                    for (int i = 0; i < waiting.size; i++) {
                        ((DataCallback) waiting.get(i)).onSuccess(account);
                    }
                }
                return;
            }
        }
    }

    public final void onFailure(Exception error) {
        switch (this.kind) {
            case 7:
            default: {
                UserManager users = (UserManager) this.owner;
                ObjectList waiting;
                synchronized (users.cacheLock) {
                    waiting = (ObjectList) users.pendingLoads.remove(this.key);
                }
                if (waiting != null) {
                    for (int i = 0; i < waiting.size; i++) {
                        ((DataCallback) waiting.get(i)).onFailure(error);
                    }
                }
                return;
            }
        }
    }
}
