/*
 * Finishes a poll for wall message users for one MailView, matched against the cache entry the
 * poll was started for. Success merges the users into the panel adapter's three parallel lists and
 * then hands the entries to syncMessages. Failure only logs and pushes the next refresh back.
 */
package app.callback4;

import app.account.Account;
import app.asset.ValueHolder;
import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.game.ui.ItemListPanelController;
import app.ids.EntryStore;
import app.ids.Pair;
import app.async.ResultCallback;
import app.time.DateTime;
import app.wall.CacheEntry;
import security.keys.Permissions;

/**
 * Handles the result of polling the wall message users: on success the users are stored in the
 * wall panel's adapter and cached, then the messages are synced; on error the next poll is rescheduled.
 */
public final class WallPollCallback extends ResultCallback {
    public final MailView mail;
    public final CacheEntry expected;
    public final ValueHolder users;
    public final ValueHolder others;
    public final EntryStore entries;
    public final boolean resetStamp;

    public WallPollCallback(MailView mail, CacheEntry expected, ValueHolder users, ValueHolder others, EntryStore entries, boolean resetStamp) {
        this.mail = mail;
        this.expected = expected;
        this.users = users;
        this.others = others;
        this.entries = entries;
        this.resetStamp = resetStamp;
    }

    @Override
    public final void onError(Exception exception) {
        Diagnostics.logTraceException("Error polling for latest wall message users.", exception);
        MailView mail = this.mail;
        // The next poll waits a full timeout after now, e.g. 30000 ms for a timeoutMillis of
        // 30000; with resetStamp the stamp is also cleared.
        mail.nextRefreshTime = DateTime.currentMillis() + mail.timeoutMillis;
        if (this.resetStamp) {
            mail.currentStamp = null;
        }
    }

    @Override
    public final void onSuccess() {
        MailView mail = this.mail;
        CacheEntry expected = this.expected;
        // Reference check: if the account changed while the request ran, the user lists are left
        // alone, but syncMessages below still runs.
        if (mail.account == expected) {
            // users.value holds account and permissions pairs, and others.value is read at the
            // same index i, so the two must line up entry for entry.
            for (int i = 0; i < ((Pair[]) this.users.value).length; i++) {
                WallPanel panel = mail.panel;
                Account account = (Account) ((Pair[]) this.users.value)[i].first;
                Permissions permissions = (Permissions) ((Pair[]) this.users.value)[i].second;
                Account other = (Account) ((EntryStore) this.others.value).get(i);
                ItemListPanelController adapter = panel.adapterBinder;
                // Null accounts are not added to the adapter or to the cache.
                if (account != null) {
                    ObjectList items = (ObjectList) adapter.selectedItemText;
                    int index = items.indexOf(account, false);
                    ObjectList selections = (ObjectList) adapter.selectedSelection;
                    ObjectList targets = (ObjectList) adapter.selectedTarget;
                    // A known account is replaced in place at its index in all three lists; a new
                    // one is appended to each, which keeps the lists aligned.
                    if (index >= 0) {
                        items.set(index, account);
                        targets.set(index, permissions);
                        selections.set(index, other);
                    } else {
                        items.add(account);
                        targets.add(permissions);
                        selections.add(other);
                    }
                }

                if (account != null) {
                    // Each non-null account's key goes into the cache, whether it was new or
                    // already listed.
                    mail.cache.add(account.key);
                }
            }
        }

        mail.syncMessages(expected, this.entries, this.resetStamp);
    }
}
