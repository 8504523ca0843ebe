/*
 * Receives the outcome of a chat request sent by ChatSession and applies it to that session. The
 * instances are told apart by mode: 0 for notices and shared content, 1 for plain, action and
 * targeted messages, and any other value for the connected-users list. Replies in modes 0 and 1
 * are appended to the session's message history. The user-list reply replaces the roster and
 * switches the session into periodic syncing.
 */
package app.chat;

import app.account.UserId;
import app.crash.Diagnostics;
import app.time.DateTime;
import app.async.Callback;
import model.value.Level;
import model.value.ListValue;
import model.value.Value;
import model.value.Variant;

public final class ChatCommandCallback extends Callback {
    public final ChatSession session;
    /**
     * Selects the branch in both handlers: 0 and 1 handle message-style replies, and every other
     * value is treated as the user-list request.
     */
    public final int mode;

    public ChatCommandCallback(ChatSession session, int mode) {
        this.mode = mode;
        this.session = session;
    }

    @Override
    public final void onFailure(Exception e) {
        switch (this.mode) {
            case 0:
                Diagnostics.logSevere("Error sending the chat command.", e);
                this.session.messageHistory.addLast(ListValue.of(Level.HIGH, null, null, "IOErrorSendingTheChatMessage[i18n]: I/O error sending the chat message."));
                return;
            case 1:
                Diagnostics.logSevere("Error sending the chat message.", e);
                this.session.messageHistory.addLast(ListValue.of(Level.HIGH, null, null, "IOErrorSendingTheChatMessage[i18n]: I/O error sending the chat message."));
                return;
            default:
                Diagnostics.logSevere("Error retrieving users list.", e);
                // Clearing the flag and moving nextSyncTime 30 seconds ahead lets
                // ChatSession.activate request the list again once that time has passed; e.g. a
                // failure at t=100000 allows a retry after t=130000.
                this.session.loadingUsers = false;
                this.session.nextSyncTime = DateTime.currentMillis() + 30000;
        }
    }

    @Override
    public final void onSuccess(Object o) {
        switch (this.mode) {
            case 0:
                // A null reply adds nothing, and a reply that is not a Variant is only logged,
                // never shown.
                Value result = (Value) o;
                if (result != null) {
                    if (result instanceof Variant) {
                        this.session.messageHistory.addLast((Variant) result);
                    } else {
                        Diagnostics.logDebug("Cannot handle chat command response: " + result);
                    }
                }
                return;
            case 1:
                Value response = (Value) o;
                if (response != null) {
                    if (response instanceof Variant) {
                        this.session.messageHistory.addLast((Variant) response);
                    } else {
                        Diagnostics.logDebug("Cannot handle chat message response: " + response);
                    }
                }
                return;
            default:
                // The roster is cleared first so that users missing from the new list do not
                // linger from an earlier load.
                UserId[] userList = (UserId[]) o;
                this.session.userRoster.clear();
                for (int index = 0; index < userList.length; index++) {
                    UserId user = userList[index];
                    this.session.userRoster.add(user);
                }
                // loadingUsers true together with nextSyncTime at Long.MAX_VALUE is the state in
                // which ChatSession.activate stops asking for the list and starts polling;
                // ChatSyncCallback resets both when a sync result has done set.
                this.session.loadingUsers = true;
                this.session.nextSyncTime = Long.MAX_VALUE;
        }
    }
}
