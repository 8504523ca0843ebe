/*
 * Applies each chat poll result to its ChatSession and counts consecutive poll failures. A result
 * adds joining users to the roster and removes leaving ones, and queues each line for display. It
 * then stores the new revision and connected count and clears the pending flags, so
 * ChatSession.activate can schedule the next poll. A failure instead marks the session so the next
 * poll is delayed.
 */
package app.chat;

import app.crash.Diagnostics;
import app.time.DateTime;
import app.ui13.GameBase;
import app.async.Callback;
import model.value.Cell;
import model.value.Level;
import model.value.ListValue;
import model.value.NilValue;
import model.value.UnitValue;
import model.value.Value;
import model.value.Variant;

public final class ChatSyncCallback extends Callback {
    public final ChatSession session;
    public boolean firstSync;
    /**
     * Consecutive failures; reset on each success.
     */
    public int syncFailures;

    public ChatSyncCallback(ChatSession session) {
        this.session = session;
        this.firstSync = true;
        this.syncFailures = 0;
    }

    @Override
    public final void onFailure(Exception e) {
        Diagnostics.logTraceArg(e, "Error syncing the chat: {0}");
        this.syncFailures++;
        // Tests for equality, not >=, so the error line appears once, on the third failure in a
        // row, and not again on the fourth or later.
        if (this.syncFailures == 3) {
            this.session.messageHistory.addLast(ListValue.of(
                    Level.HIGH, 
                    null, 
                    null, 
                    "ErrorChatIOBorkedSML[i18n]: Error: Chat I/O Borked :-("
            ));
        }
        this.session.lastUpdate = DateTime.currentMillis();
        // syncPending adds 15 seconds to the next poll delay, and clearing pingPending lets
        // activate send that retry.
        this.session.syncPending = true;
        this.session.pingPending = false;
    }

    @Override
    public final void onSuccess(Object o) {
        Cell syncResult = (Cell) o;
        if (this.firstSync) {
            this.firstSync = false;
            this.session.messageHistory.addLast(ListValue.of(Level.STAT, null, null, GameBase.format("ConnectedUsersX[i18n]: Connected Users: {0}", syncResult.count)));
            ListValue line;
            if (((ChatModule) this.session.channel.delegate).session.hasClan()) {
                line = ListValue.of(Level.STAT, null, null, GameBase.translate("ChatOptionAvailableAtClanMessage[i18n]: Available: @clan <message>"));
            } else {
                line = null;
            }
            if (line != null) {
                this.session.messageHistory.addLast(line);
            }
        }
        // Announces recovery only when the error line was shown, i.e. after three or more
        // failures.
        if (this.syncFailures >= 3) {
            this.session.messageHistory.addLast(ListValue.of(Level.HIGH, null, null, "ChatIORestoredSML[i18n]: Chat I/O Restored :-D"));
        }
        this.syncFailures = 0;
        if (this.session.channel.privileged && syncResult.done) {
            Diagnostics.logWarnMessage("Chat Sync: miss encountered, i.e. we re-load the connected users list.");
        }
        // done marks a miss. Clearing loadingUsers and setting nextSyncTime 10 seconds ahead makes
        // activate reload the user list in a privileged room; in other rooms activate polls
        // whatever these flags say.
        if (syncResult.done) {
            this.session.loadingUsers = false;
            this.session.nextSyncTime = DateTime.currentMillis() + 10000;
        }
        // owner may be null, in which case no entries are read.
        for (int i = 0; i < (syncResult.owner != null ? syncResult.owner.size : 0); i++) {
            Value line2 = (Value) syncResult.owner.get(i);
            if (line2 instanceof Variant) {
                // NilValue entries add their payload to the roster and UnitValue entries remove
                // theirs; both are still queued for display like any other Variant.
                if (line2 instanceof NilValue) {
                    this.session.userRoster.add(((NilValue) line2).payload);
                } else if (line2 instanceof UnitValue) {
                    this.session.userRoster.remove(((UnitValue) line2).payload);
                }
                Variant chatLine = (Variant) line2;
                this.session.messageHistory.addLast(chatLine);
            } else {
                Diagnostics.logDebug("Cannot handle chat sync entry: " + line2);
            }
        }
        this.session.syncRevision = syncResult.timestamp;
        this.session.connectedCount = syncResult.count;
        this.session.lastUpdate = DateTime.currentMillis();
        this.session.syncPending = false;
        this.session.pingPending = false;
    }
}
