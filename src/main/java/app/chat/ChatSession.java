/*
 * Client side of one chat room: it sends chat requests over the module's ChatConnection and queues
 * incoming lines for the screen to drain with next(). Each send method opens a stream request and
 * writes a tag byte, the room's identity value and its own fields. It then names a decoder and one
 * of three ChatCommandCallback instances to receive the reply. On each call, activate chooses
 * between loading the connected-users list and polling for new lines through ChatSyncCallback. The
 * callbacks write back into this object's public fields (history, roster, loadingUsers,
 * nextSyncTime and the sync counters), so those fields carry the state of the whole cycle.
 */
package app.chat;

import app.account.AccountProfile;
import app.account.UserId;
import app.collect.ObjectHashSet;
import app.collect.RingBuffer;
import app.crash.Diagnostics;
import app.ids.Suid;
import app.ids.Value;
import app.network.BaseNetworkService;
import chat.UserManager;
import app.team.Team;
import app.time.DateTime;
import app.async.Callback;
import async.ThreadGuard;
import chatnet.ChatConnection;
import chatnet.CommandResponseDecoder;
import chatnet.MessageResponseDecoder;
import model.value.Variant;
import app.io.RequestWriter;
import app.responses.ResponseHandler;

public final class ChatSession implements ChatChannel {
    /**
     * commandCallback (mode 0) serves sendNotice and sendContent, messageCallback (mode 1) serves
     * sendMessage, sendAction and sendTargeted, and userListCallback (mode 2) receives the
     * connected-users list.
     */
    public final ChatCommandCallback commandCallback = new ChatCommandCallback(this, 0);
    public final ChatCommandCallback messageCallback = new ChatCommandCallback(this, 1);
    public final ChatCommandCallback userListCallback = new ChatCommandCallback(this, 2);
    /**
     * Receives poll results; it keeps its own first-sync flag and failure counter across polls.
     */
    public final ChatSyncCallback syncCallback = new ChatSyncCallback(this);
    public final ChatRoom channel;
    /**
     * Lines waiting to be shown: the callbacks append with addLast, and next() removes them with
     * pop.
     */
    public final RingBuffer messageHistory;
    /**
     * Users currently known to be in the room; a user-list reply replaces it whole, and sync
     * results edit it entry by entry.
     */
    public final ObjectHashSet userRoster;
    /**
     * Drives activate together with nextSyncTime. False means the list may be requested once
     * nextSyncTime has passed; true with a future nextSyncTime means polling is allowed.
     */
    public boolean loadingUsers;

    /**
     * Starts at Long.MIN_VALUE, so the first activate in a privileged room requests the user list
     * at once.
     */
    public long nextSyncTime;
    /**
     * Connected-user count from the last sync; it also lengthens the passive poll interval by 3 ms
     * per user.
     */
    public int connectedCount;
    /**
     * Time of the last sync reply or failure; the next poll is timed from here.
     */
    public long lastUpdate;
    /**
     * Set by a failed sync; it adds 15 seconds to the next poll delay until a sync succeeds.
     */
    public boolean syncPending;
    /**
     * Revision sent with each poll and replaced by the timestamp of each successful result;
     * Long.MIN_VALUE before the first one.
     */
    public long syncRevision;
    /**
     * True while a sync request is in flight, so activate never starts a second one; both sync
     * handlers clear it.
     */
    public boolean pingPending;
    /** The screen that shows this session's room; readers cast it (a MemberScreen for a clan room). */
    public Object view;
    /** The account the channel is signed in with, and its settings; set by whoever connects it. */
    public app.account.AccountInfo account;
    public app.settings.ChatSettings settings;

    @Override
    public final app.account.AccountInfo getAccount() {
        return this.account;
    }

    @Override
    public final app.settings.ChatSettings getSettings() {
        return this.settings;
    }

    public ChatSession(ChatRoom channel) {
        this.channel = channel;
        this.messageHistory = new RingBuffer(128, 0);
        this.userRoster = new ObjectHashSet(512);
        this.loadingUsers = false;
        this.nextSyncTime = Long.MIN_VALUE;
        this.connectedCount = 0;
        // Starting lastUpdate at the creation time means the first poll waits the normal delay,
        // e.g. at least 2 seconds after creation for a passive call.
        this.lastUpdate = DateTime.currentMillis();
        this.syncPending = false;
        this.syncRevision = Long.MIN_VALUE;
        this.pingPending = false;
    }

    @Override
    public final String name() {
        return this.channel.roomName;
    }

    @Override
    public final int size() {
        ThreadGuard.check();
        return this.connectedCount;
    }

    @Override
    public final Variant next() {
        ThreadGuard.check();
        // Null when the queue is empty, so callers can loop until they get null.
        if (this.messageHistory.size > 0) {
            return (Variant) this.messageHistory.pop();
        }
        return null;
    }

    @Override
    public final void sendMessage(String message) {
        // A null message sends nothing and reports nothing to the callback.
        if (message != null) {
            ChatRoom room = this.channel;
            BaseNetworkService module = (ChatModule) room.delegate;
            ChatCommandCallback callback = this.messageCallback;
            Value identity = room.identity;
            ChatConnection connection = (ChatConnection) module.connection;
            try {
                RequestWriter writer = connection.beginStreamRequest();
                writer.writeTag((byte) 20);
                connection.valueSerializer.write(writer, identity);
                writer.writeString(message);
                // The decoder argument is 0 here, 2 for actions and 1 for targeted messages; all
                // three replies go to messageCallback.
                writer.send(new MessageResponseDecoder(callback, 0));
            } catch (Exception e) {
                callback.fail(e);
            }
        }
    }

    @Override
    public final void sendAction(String actionName, String params) {
        if (actionName != null) {
            ChatRoom room = this.channel;
            BaseNetworkService module = (ChatModule) room.delegate;
            ChatCommandCallback callback = this.messageCallback;
            Value identity = room.identity;
            ChatConnection connection = (ChatConnection) module.connection;
            try {
                RequestWriter writer = connection.beginStreamRequest();
                writer.writeTag((byte) 24);
                connection.valueSerializer.write(writer, identity);
                writer.writeString(actionName);
                writer.writeString(params);
                writer.send(new MessageResponseDecoder(callback, 2));
            } catch (Exception e) {
                callback.fail(e);
            }
        }
    }

    @Override
    public final void sendTargeted(String message, UserId target) {
        if (message != null) {
            ChatRoom room = this.channel;
            BaseNetworkService module = (ChatModule) room.delegate;
            ChatCommandCallback callback = this.messageCallback;
            Value identity = room.identity;
            ChatConnection connection = (ChatConnection) module.connection;
            try {
                RequestWriter writer = connection.beginStreamRequest();
                writer.writeTag((byte) 23);
                connection.valueSerializer.write(writer, identity);
                writer.writeString(message);
                // A presence flag comes before the optional target: true followed by the user's
                // Suid in one block, or just false when there is no target.
                if (target != null) {
                    writer.writeBoolean(true);
                    writer.beginBlock(1);
                    Suid.KEY.write(writer, (Suid) target.value);
                    writer.endBlock();
                } else {
                    writer.writeBoolean(false);
                }
                writer.send(new MessageResponseDecoder(callback, 1));
            } catch (Exception e) {
                callback.fail(e);
            }
        }
    }

    @Override
    public final void sendNotice(String message) {
        if (message != null) {
            ChatRoom room = this.channel;
            BaseNetworkService module = (ChatModule) room.delegate;
            // Notices use commandCallback, so their replies and failures get the mode 0 handling
            // shared with sendContent.
            ChatCommandCallback callback = this.commandCallback;
            Value identity = room.identity;
            ChatConnection connection = (ChatConnection) module.connection;
            try {
                RequestWriter writer = connection.beginStreamRequest();
                writer.writeTag((byte) 10);
                connection.valueSerializer.write(writer, identity);
                writer.writeString(message);
                writer.send(new CommandResponseDecoder(callback, 1));
            } catch (Exception e) {
                callback.fail(e);
            }
        }
    }

    @Override
    public final void sendContent(Team group) {
        ChatRoom room = this.channel;
        BaseNetworkService module = (ChatModule) room.delegate;
        ChatCommandCallback callback = this.commandCallback;
        Value identity = room.identity;
        ChatConnection connection = (ChatConnection) module.connection;
        try {
            RequestWriter writer = connection.beginStreamRequest();
            writer.writeTag((byte) 81);
            connection.valueSerializer.write(writer, identity);
            Team.FACTORY.write(writer, group);
            writer.send(new CommandResponseDecoder(callback, 0));
        } catch (Exception e) {
            callback.fail(e);
        }
    }

    @Override
    public final UserId getTarget() {
        return this.channel.getUser();
    }

    @Override
    public final UserManager getSession() {
        return ((ChatModule) this.channel.delegate).session;
    }

    @Override
    public final void activate(boolean isExplicit) {
        long now = DateTime.currentMillis();
        ChatRoom room = this.channel;
        boolean isSecure = room.privileged;
        Value privacyToken = room.identity;
        BaseNetworkService chatModule = (BaseNetworkService) room.delegate;
        // Asks for the connected-users list only in a privileged room, when no list is loading and
        // nextSyncTime has passed. Setting loadingUsers before sending keeps later calls from
        // sending a second list request while this one is pending.
        if (isSecure && !this.loadingUsers && this.nextSyncTime < now) {
            Diagnostics.logTrace("Chat Sync: loading connected users list.");
            this.loadingUsers = true;
            Callback callback = this.userListCallback;
            ChatConnection connection = (ChatConnection) ((ChatModule) chatModule).connection;
            try {
                RequestWriter writer = connection.beginStreamRequest();
                writer.writeTag((byte) 41);
                connection.valueSerializer.write(writer, privacyToken);
                writer.send(new ResponseHandler(callback, 14));
            } catch (Exception e) {
                callback.fail(e);
            }
        } else if (!isSecure || (this.loadingUsers && this.nextSyncTime > now)) {
            long refTime = this.lastUpdate;
            boolean isDirty = this.syncPending;
            // Poll delay example: a passive call with 200 users and no failure gives lastUpdate +
            // 2000 + 600 = lastUpdate + 2600 ms; after a failure it becomes lastUpdate + 17600 ms.
            if (!this.pingPending) {
                // Poll less often for larger rooms and after failures.
                if (isExplicit) {
                    refTime += 12000;
                } else {
                    refTime += 2000;
                    refTime += this.connectedCount * 3;
                }
                if (isDirty) {
                    refTime += 15000;
                }
                if (refTime < now) {
                    // Marked before sending; ChatSyncCallback clears it on success or failure, so
                    // at most one poll is in flight.
                    this.pingPending = true;
                    // Only rooms with secure set read the flag, from avatar.get(1) of the current
                    // account profile; without a profile it stays false.
                    boolean readOnly = room.secure;
                    boolean isReadOnly = false;
                    if (readOnly) {
                        AccountProfile session = ((ChatModule) chatModule).session.currentDetails;
                        if (session != null) {
                            isReadOnly = session.avatar.get(1);
                        }
                    }
                    Callback callback = this.syncCallback;
                    long revision = this.syncRevision;
                    ChatConnection connection = (ChatConnection) ((ChatModule) chatModule).connection;
                    try {
                        RequestWriter writer = connection.beginStreamRequest();
                        writer.writeTag((byte) 42);
                        connection.valueSerializer.write(writer, privacyToken);
                        writer.writeLong(revision);
                        writer.writeBoolean(isReadOnly);
                        writer.send(new ResponseHandler(callback, 13));
                    } catch (Exception e) {
                        callback.fail(e);
                    }
                }
            }
        }
    }
}
