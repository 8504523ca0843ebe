/*
 * Serves one connected client of a GameServer. handlePacket reads a one-byte message ID and its
 * body from a FlowControlReader, checks any user ID in the body against the session's user, turns
 * requests into alters or chat calls on the server, and writes replies to the TaggedWriter socket.
 * State shared with the server (clients, pending, game, pendingMessages, expiredCount) is read and
 * changed under a server lock, while copying is done inside the lock and serializing and
 * compressing the world happen outside it. The handshake branch (ID 0 or 8) sets session, which
 * several other branches dereference; before a handshake those branches fail into the catch. Every
 * exception raised while handling a packet goes to onError, which takes and closes the socket and
 * then calls disconnect to announce the leave and drop the user from the server's maps.
 */
package app.server;

import alter.Alter;
import alter.InitAlter;
import alter.JoinAlter;
import alter.KickAlter;
import alter.QuitAlter;
import alter.SwapAlter;
import app.account.Account;
import app.account.UserId;
import app.asset.Serializer;
import app.wire.Codecs;
import app.compress.Compressor;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.error.FatalError;
import app.error.IoError;
import app.error.LevelError;
import app.film.PictBase;
import app.film.Sound2;
import app.format.SizeFormat;
import app.ids.IntCode;
import app.ids.Suid;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import app.pulse.PulseInfo;
import app.team.Team;
import app.time.DateTime;
import app.util.ArrayUtils;
import app.version.SemanticVersion;
import codec2.ActorInput;
import game.mission.World;
import net.fenvalor.ChatBroadcaster;

public final class ClientHandler {

    /**
     * Owning server; its lock, maps, world and message backlog are shared with every other handler
     * of the same server.
     */
    public final GameServer server;
    /**
     * Reply stream for this client. onError clears it to null, and so does another handler's
     * handshake when the same user connects again.
     */
    public TaggedWriter socket;
    /**
     * Account bound by the handshake branch; stays null until then, and is cleared when a newer
     * connection for the same user takes over this handler's slot.
     */
    public Account session;
    /**
     * Becomes true once a world snapshot, the backlog after it and the player list have all been
     * written; reset by onError, by being replaced, and at the start of a repeated snapshot
     * request.
     */
    public boolean worldSent;
    /**
     * Client version read during the handshake when the protocol version is at least 2, otherwise
     * null; used here only in the sync-hash log lines.
     */
    public SemanticVersion clientInfo;

    /**
     * Starts with no socket, no session and no world sent; socket is assigned outside this class.
     */
    public ClientHandler(GameServer owner) {
        this.server = owner;
        this.socket = null;
        this.session = null;
        this.worldSent = false;
        this.clientInfo = null;
    }

    /**
     * Disconnects an active user and drops the socket.
     */
    public final void disconnect() {
        // Only a handler that has a session announces the leave and is removed from clients and
        // pending, both keyed by acc.key; a handler without a session only logs and drops its
        // socket reference.
        Account acc = this.session;
        if (acc != null) {
            ChatBroadcaster conn = this.server.connectionHandler;
            conn.announceLeave(acc.title, acc.key);
            // The removal is done under the server lock because other handlers put entries into
            // clients during their handshake.
            synchronized (this.server.lock) {
                this.server.clients.remove(acc.key);
                this.server.pending.remove(acc.key);
            }
        }
        Diagnostics.logDetail(this.socket, "Multiplayer/Server: Closing Client Socket at {0}.");
        // The socket is not closed here; onError closes it before calling this method, and this
        // line only drops the reference.
        this.socket = null;
    }

    /**
     * Handles an error onto the socket.
     */
    public final void onError(Exception err) {
        // While the server is not running, the error is not logged, though the socket is still
        // cleared and closed below.
        if (this.server.running)
            Diagnostics.logTraceException("Multiplayer/Server: Error encountered.", err);
        TaggedWriter tmp;
        // The socket is swapped out under the same lock that the handshake re-wiring uses, so only
        // the thread that takes the non-null reference goes on to close it.
        synchronized (this.server.lock) {
            tmp = this.socket;
            this.socket = null;
            this.worldSent = false;
        }
        if (tmp != null)
            try {
                tmp.close();
            }
            catch (Exception err2) {
                if (this.server.running)
                    Diagnostics.logDetail(err2,
                            "Multiplayer/Server: Error Closing Client ({0}).");
            }
        // Runs even when close failed, so the leave is still announced and the maps are still
        // cleaned.
        this.disconnect();
    }

    /**
     * Reads one packet from the client and handles it.
     *
     * <p>Unknown message IDs are treated as errors, so this is NOT forward-compatible.
     */
    public final void handlePacket(FlowControlReader in, int version) {
        // Failures of every kind, including the IoError for an unknown ID and errors writing to
        // the socket, reach the catch at the end and go to onError, which closes this connection.
        try {
            // The first byte picks the branch. In most pairs (48/49, 50/51, 52/53, 56/57, 64/65,
            // 80/81) only the odd ID gets a reply: the same tag, a success flag, and on failure an
            // encoded LevelError.
            byte h = in.readByte();
            switch (h) {
                case 16: {
                    int syncHash;
                    Serializer serial;
                    World cloned;
                    long currentFrame;
                    // The world copy and the backlog position are taken inside one lock so that
                    // the snapshot and the message stream line up exactly.
                    synchronized (GameServer.getLock(this.server)) {
                        // syncHash works as a flag here: 1 on a first snapshot, which later
                        // triggers the join announcement, and 0 on a repeated one.
                        if (this.worldSent) {
                            Diagnostics.logTrace("Multiplayer/Server: Re-Initializing client (might lose some chat messages!).");
                            this.worldSent = false;
                            syncHash = 0;
                        } else
                            syncHash = 1;
                        serial = Codecs.WORLD;
                        cloned = (World) serial.copyOf(this.server.game);
                        // currentFrame is the absolute count of messages queued so far. For
                        // example, expiredCount 100 with 5 pending gives 105, so the client should
                        // next receive message 105.
                        currentFrame = this.server.expiredCount +
                                this.server.pendingMessages.size;
                    }
                    // The tag, a true flag and the compressed world are written outside the lock,
                    // so the slow work does not hold up other handlers.
                    this.socket.writeTag((byte) 16);
                    this.socket.writeFlag(true);
                    byte[] raw = serial.serialize(cloned);
                    byte[] packed = Compressor.compress(raw);
                    // Ratio of compressed to raw size in whole percent: 2000 raw bytes packed into
                    // 500 gives 500 * 100 / 2000 = 25.
                    Diagnostics.logDetailArgs(packed.length * 100 / raw.length,
                            "Multiplayer/Server: Compression World is [100%]->[{0}%] (uncompressed: {1})",
                            SizeFormat.SHORT_WHOLE.format(raw.length));
                    this.socket.writeBytes(packed);
                    synchronized (GameServer.getLock(this.server)) {
                        // messages queued since the snapshot may have expired meanwhile
                        if (currentFrame < this.server.expiredCount) {
                            // expiredCount has passed the snapshot point, so messages the client
                            // needs are gone. A false flag tells it to ask again, worldSent stays
                            // false, and the break leaves both the lock and the switch.
                            this.socket.writeFlag(false);
                            this.socket.flush();
                            Diagnostics.logTrace("Multiplayer/Server: Client took too long to download world (re-prep needed!).");
                            break;
                        }
                        this.socket.writeFlag(true);
                        // Position in pendingMessages of the first message after the snapshot.
                        // With currentFrame 105, expiredCount now 103 and 9 pending, index is 2
                        // and the count written is 7, covering entries 2 through 8.
                        int index = (int)(currentFrame - this.server.expiredCount);
                        this.socket.writeInt(this.server.pendingMessages.size - index);
                        while (index < this.server.pendingMessages.size) {
                            // Each backlog entry is written with the server's transport
                            // serializer, in queue order.
                            Serializer transport = GameServer.getTransport(this.server).getSource();
                            Alter ping;
                            ping = (Alter) this.server.pendingMessages.getObject(index);
                            transport.write(this.socket, ping);
                            ++index;
                        }
                        // The player list is sent and worldSent is set true inside the same lock
                        // as the backlog, so no new message can be queued between them.
                        this.server.sendPlayersList(this.socket);
                        this.worldSent = true;
                    }
                    // The join is announced only after a first snapshot, outside the lock; a
                    // re-initialization stays silent.
                    if (syncHash == 1) {
                        ChatBroadcaster conn = GameServer.getConnectionHandler(this.server);
                        UserId userId = this.session.getUserId();
                        conn.announceJoin(this.session.getTitle(), userId);
                    }
                    break;
                }
                case 24: {
                    // Two hash strings from the client are logged next to the world and client
                    // version; nothing is replied.
                    String syncHash = in.readText();
                    String ent = in.readText();
                    Diagnostics.logInfo("Sync. Hash for World \"" + this.server.game +
                            "\" (Client " + this.clientInfo + "): " + syncHash);
                    Diagnostics.logInfo("Sync. Hash for World \"" + this.server.game +
                            "\" (Client " + this.clientInfo + "/Alter): " + ent);
                    break;
                }
                case 32: {
                    // Only the tag is echoed back, written and flushed under the lock.
                    synchronized (GameServer.getLock(this.server)) {
                        this.socket.writeTag((byte) 32);
                        this.socket.flush();
                    }
                    break;
                }
                case 48:
                case 49: {
                    ActionHandler tmp;
                    World game;
                    JoinAlter join;
                    boolean complete;
                    UserId worker;
                    // Body order is fixed: worker, avatar, an optional framed PulseInfo, email, an
                    // optional long, then a text. Every field is read before any check, so a
                    // rejected request still leaves the reader at the start of the next packet.
                    worker = (UserId) UserId.CODEC.read(in);
                    IntCode avatar = Diagnostics.readIntCode(in);
                    PulseInfo target;
                    // A presence flag comes first; when it is set, the PulseInfo fields sit inside
                    // a frame opened by enterFrame(1) and closed by finishFrame, in this exact
                    // order.
                    if (in.readFlag()) {
                        in.enterFrame(1);
                        target = new PulseInfo();
                        target.name = in.readText();
                        target.description = in.readText();
                        target.value = in.readInt();
                        target.tech = Diagnostics.readIntCode(in);
                        target.primaryPicture = (PictBase) PictBase.EMPTY_CACHE.read(in);
                        target.secondaryPicture = (PictBase) PictBase.EMPTY_CACHE.read(in);
                        in.finishFrame();
                    } else
                        target = null;
                    UserId email = (UserId) UserId.CODEC.read(in);
                    Long requester = in.readOptionalLong();
                    String passwd = in.readText();
                    // The worker must equal the session's user. On a mismatch the even ID is
                    // dropped silently and the odd ID gets a FatalError reply.
                    if (!ArrayUtils.equalsNullSafe(worker, this.session.getUserId())) {
                        if (h == 49) {
                            synchronized (GameServer.getLock(this.server)) {
                                this.socket.writeTag((byte) 49);
                                this.socket.writeFlag(false);
                                LevelError.CODEC.write(this.socket, new FatalError("UserDoesNotMatchETC[i18n]: User does not match."));
                                this.socket.flush();
                            }
                        }
                        break;
                    }
                    if (!ArrayUtils.equalsNullSafe(passwd, null)) {
                        if (h == 49) {
                            synchronized (GameServer.getLock(this.server)) {
                                this.socket.writeTag((byte) 49);
                                this.socket.writeFlag(false);
                                LevelError.CODEC.write(this.socket, new FatalError("PasswordDoesNotMatchETC[i18n]: Password does not match."));
                                this.socket.flush();
                            }
                        }
                        break;
                    }
                    try {
                        // Building the join from the rules, dispatching it, moving the session to
                        // active players and applying it all happen in one lock, together with the
                        // success reply.
                        synchronized (GameServer.getLock(this.server)) {
                            tmp = GameServer.getActionHandler(this.server);
                            game = (World) this.server.game;
                            complete = passwd == null;
                            join = tmp.rules.createPipeline(game, worker, avatar,
                                    target, email, requester, complete);
                            tmp.dispatch(join);
                            this.server.movePlayerToActive(this.session);
                            GameServer.applyAlter(this.server, join);
                            if (h == 49) {
                                this.socket.writeTag((byte) 49);
                                this.socket.writeFlag(true);
                                this.socket.flush();
                            }
                        }
                    }
                    catch (LevelError err) {
                        Diagnostics.logTraceException("Multiplayer/Server: Error Joining Client.", err);
                        if (h == 49) {
                            synchronized (GameServer.getLock(this.server)) {
                                this.socket.writeTag((byte) 49);
                                this.socket.writeFlag(false);
                                LevelError.CODEC.write(this.socket, err);
                                this.socket.flush();
                            }
                        }
                    }
                    break;
                }
                case 50:
                case 51: {
                    ActionHandler tmp;
                    UserId assigned = null;
                    // The optional user ID arrives as a presence flag plus a framed Suid. When it
                    // is absent, assigned stays null and is compared with the session's user as
                    // null.
                    if (in.readFlag()) {
                        in.enterFrame(1);
                        assigned = new UserId(
                                (Suid) Suid.KEY.read(in));
                        in.finishFrame();
                    }
                    IntCode avatar = Diagnostics.readIntCode(in);
                    // The swap is allowed only for the session's own user, and the mismatch reply
                    // follows the same rule as the join branch.
                    if (!ArrayUtils.equalsNullSafe(assigned, this.session.getUserId())) {
                        if (h == 51) {
                            synchronized (GameServer.getLock(this.server)) {
                                this.socket.writeTag((byte) 51);
                                this.socket.writeFlag(false);
                                LevelError.CODEC.write(this.socket, new FatalError("UserDoesNotMatchETC[i18n]: User does not match."));
                                this.socket.flush();
                            }
                        }
                        break;
                    }
                    try {
                        synchronized (GameServer.getLock(this.server)) {
                            tmp = GameServer.getActionHandler(this.server);
                            // Unlike join, the swap is applied straight through applyAlter without
                            // a dispatch step.
                            SwapAlter swap = tmp.createSwap(this.server.game,
                                    assigned, avatar, true);
                            GameServer.applyAlter(this.server, swap);
                            if (h == 51) {
                                this.socket.writeTag((byte) 51);
                                this.socket.writeFlag(true);
                                this.socket.flush();
                            }
                        }
                    }
                    catch (LevelError err) {
                        Diagnostics.logTraceException("Multiplayer/Server: Error Swapping Client.", err);
                        if (h == 51) {
                            synchronized (GameServer.getLock(this.server)) {
                                this.socket.writeTag((byte) 51);
                                this.socket.writeFlag(false);
                                LevelError.CODEC.write(this.socket, err);
                                this.socket.flush();
                            }
                        }
                    }
                    break;
                }
                case 52:
                case 53: {
                    ActionHandler tmp;
                    UserId assigned = null;
                    if (in.readFlag()) {
                        in.enterFrame(1);
                        assigned = new UserId(
                                (Suid) Suid.KEY.read(in));
                        in.finishFrame();
                    }
                    // A quit is accepted only for the session's own user; otherwise the odd ID
                    // gets a FatalError reply.
                    if (!ArrayUtils.equalsNullSafe(assigned, this.session.getUserId())) {
                        if (h == 53) {
                            synchronized (GameServer.getLock(this.server)) {
                                this.socket.writeTag((byte) 53);
                                this.socket.writeFlag(false);
                                LevelError.CODEC.write(this.socket, new FatalError("UserDoesNotMatchETC[i18n]: User does not match."));
                                this.socket.flush();
                            }
                        }
                        break;
                    }
                    try {
                        synchronized (GameServer.getLock(this.server)) {
                            tmp = GameServer.getActionHandler(this.server);
                            QuitAlter newUser = tmp.createDisjoin(
                                    this.server.game, assigned);
                            // The client is closed on the server before the quit alter is applied,
                            // both under one lock.
                            this.server.closeClient(assigned);
                            GameServer.applyAlter(this.server, newUser);
                            if (h == 53) {
                                this.socket.writeTag((byte) 53);
                                this.socket.writeFlag(true);
                                this.socket.flush();
                            }
                        }
                    }
                    catch (LevelError err) {
                        Diagnostics.logTraceException("Multiplayer/Server: Error Quiting Client.", err);
                        if (h == 53) {
                            synchronized (GameServer.getLock(this.server)) {
                                this.socket.writeTag((byte) 53);
                                this.socket.writeFlag(false);
                                LevelError.CODEC.write(this.socket, err);
                                this.socket.flush();
                            }
                        }
                    }
                    break;
                }
                case 56:
                case 57: {
                    ActionHandler tmp;
                    UserId issuer = (UserId) UserId.CODEC.read(in);
                    UserId kickUser = (UserId) UserId.CODEC.read(in);
                    // Only the issuer is checked against the session; kickUser may name any
                    // player.
                    if (!ArrayUtils.equalsNullSafe(issuer, this.session.getUserId())) {
                        if (h == 57) {
                            synchronized (GameServer.getLock(this.server)) {
                                this.socket.writeTag((byte) 57);
                                this.socket.writeFlag(false);
                                LevelError.CODEC.write(this.socket, new FatalError("UserDoesNotMatchETC[i18n]: User does not match."));
                                this.socket.flush();
                            }
                        }
                        break;
                    }
                    try {
                        synchronized (GameServer.getLock(this.server)) {
                            tmp = GameServer.getActionHandler(this.server);
                            KickAlter newUser = tmp.createKick(this.server.game,
                                    issuer, kickUser);
                            // The kicked player is removed before the kick alter is applied,
                            // within the same lock.
                            this.server.removePlayer(kickUser);
                            GameServer.applyAlter(this.server, newUser);
                            if (h == 57) {
                                this.socket.writeTag((byte) 57);
                                this.socket.writeFlag(true);
                                this.socket.flush();
                            }
                        }
                    }
                    catch (LevelError err) {
                        Diagnostics.logTraceException("Multiplayer/Server: Error Kicking Client.", err);
                        if (h == 57) {
                            synchronized (GameServer.getLock(this.server)) {
                                this.socket.writeTag((byte) 57);
                                this.socket.writeFlag(false);
                                LevelError.CODEC.write(this.socket, err);
                                this.socket.flush();
                            }
                        }
                    }
                    break;
                }
                case 80:
                case 81: {
                    // The optional target ID is passed on without a session check. The sender
                    // passed to createGameSend comes from the session, not from the packet.
                    UserId test = null;
                    if (in.readFlag()) {
                        in.enterFrame(1);
                        test = new UserId(
                                (Suid) Suid.KEY.read(in));
                        in.finishFrame();
                    }
                    // The actor input is decoded before the lock is taken, so a decoding failure
                    // closes the connection rather than producing a LevelError reply.
                    ActorInput input = (ActorInput) ActorInput.CODEC.read(in);
                    try {
                        synchronized (GameServer.getLock(this.server)) {
                            GameServer.applyAlter(this.server, GameServer.getActionHandler(this.server)
                                    .createGameSend(this.session.getUserId(),
                                            this.server.game, test, input, true));
                            if (h == 81) {
                                this.socket.writeTag((byte) 81);
                                this.socket.writeFlag(true);
                                this.socket.flush();
                            }
                        }
                    }
                    catch (LevelError err) {
                        Diagnostics.logTraceException("Multiplayer/Server: Error processing client '" +
                                "send'.", err);
                        if (h == 81) {
                            synchronized (GameServer.getLock(this.server)) {
                                this.socket.writeTag((byte) 81);
                                this.socket.writeFlag(false);
                                LevelError.CODEC.write(this.socket, err);
                                this.socket.flush();
                            }
                        }
                    }
                    break;
                }
                case 64:
                case 65: {
                    // This branch does no session check. The plan is built with the current time,
                    // dispatched and then applied, in the same order as join.
                    UserId player = null;
                    if (in.readFlag()) {
                        in.enterFrame(1);
                        player = new UserId(
                                (Suid) Suid.KEY.read(in));
                        in.finishFrame();
                    }
                    try {
                        synchronized (GameServer.getLock(this.server)) {
                            ActionHandler tmp = GameServer.getActionHandler(this.server);
                            InitAlter refresh = tmp.rules.createPlan(this.server.game,
                                    player, DateTime.now());
                            tmp.dispatch(refresh);
                            GameServer.applyAlter(this.server, refresh);
                            if (h == 65) {
                                this.socket.writeTag((byte) 65);
                                this.socket.writeFlag(true);
                                this.socket.flush();
                            }
                        }
                    }
                    catch (LevelError err) {
                        Diagnostics.logTraceException("Multiplayer/Server: Error processing client '" +
                                "game-init'.", err);
                        if (h == 65) {
                            synchronized (GameServer.getLock(this.server)) {
                                this.socket.writeTag((byte) 65);
                                this.socket.writeFlag(false);
                                LevelError.CODEC.write(this.socket, err);
                                this.socket.flush();
                            }
                        }
                    }
                    break;
                }
                case 112: {
                    // A second byte selects a chat or notice sub-message; an unknown sub-ID throws
                    // IoError and ends up in onError.
                    byte subCode = in.readByte();
                    switch (subCode) {
                        // The body is read in full first; a sender that differs from the session's
                        // user is then dropped without any reply.
                        case 32: {
                            UserId id = null;
                            if (in.readFlag()) {
                                in.enterFrame(1);
                                id = new UserId(
                                        (Suid) Suid.KEY.read(in));
                                in.finishFrame();
                            }
                            String input = in.readText();
                            String timecode = in.readText();
                            if (!ArrayUtils.equalsNullSafe(id, this.session.getUserId()))
                                break;
                            ChatBroadcaster conn = GameServer.getConnectionHandler(this.server);
                            conn.sendNormMessage(id, input, timecode);
                            break;
                        }
                        // Here the sender and recipient are read with UserId.CODEC directly rather
                        // than with the flag-and-frame form the other sub-messages use.
                        case 33: {
                            UserId type = (UserId) UserId.CODEC.read(in);
                            String string = in.readText();
                            String string2 = in.readText();
                            UserId id = (UserId) UserId.CODEC.read(in);
                            if (!ArrayUtils.equalsNullSafe(type, this.session.getUserId()))
                                break;
                            ChatBroadcaster conn = GameServer.getConnectionHandler(this.server);
                            conn.sendPrivateMessage(type, string, string2, id);
                            break;
                        }
                        // A team message carries a sender, a type text and two further texts, and
                        // is forwarded only when the sender matches the session.
                        case 34: {
                            UserId id = null;
                            if (in.readFlag()) {
                                in.enterFrame(1);
                                id = new UserId(
                                        (Suid) Suid.KEY.read(in));
                                in.finishFrame();
                            }
                            String type = in.readText();
                            String string = in.readText();
                            String string2 = in.readText();
                            if (!ArrayUtils.equalsNullSafe(id, this.session.getUserId()))
                                break;
                            ChatBroadcaster conn = GameServer.getConnectionHandler(this.server);
                            conn.sendTeamMessage(id, type, string, string2);
                            break;
                        }
                        // The texts and picture are read only to consume the body; only the ID
                        // reaches the broadcaster, and no session check is made.
                        case 49: {
                            UserId id = null;
                            if (in.readFlag()) {
                                in.enterFrame(1);
                                id = new UserId(
                                        (Suid) Suid.KEY.read(in));
                                in.finishFrame();
                            }
                            in.readText();
                            PictBase name = (PictBase) PictBase.EMPTY_CACHE.read(in);
                            in.readText();
                            ChatBroadcaster conn = GameServer.getConnectionHandler(this.server);
                            conn.sendNotImplemented(id);
                            break;
                        }
                        // Same as the previous sub-message but without the trailing text, so the
                        // reader stays aligned with the shorter body.
                        case 48: {
                            UserId id = null;
                            if (in.readFlag()) {
                                in.enterFrame(1);
                                id = new UserId(
                                        (Suid) Suid.KEY.read(in));
                                in.finishFrame();
                            }
                            in.readText();
                            PictBase name = (PictBase) PictBase.EMPTY_CACHE.read(in);
                            ChatBroadcaster conn = GameServer.getConnectionHandler(this.server);
                            conn.sendNotImplementedNotice(id);
                            break;
                        }
                        // The text and Team are consumed and discarded; only the ID is passed on
                        // to sendCommandUnknown.
                        case 17: {
                            UserId id = null;
                            if (in.readFlag()) {
                                in.enterFrame(1);
                                id = new UserId(
                                        (Suid) Suid.KEY.read(in));
                                in.finishFrame();
                            }
                            in.readText();
                            Team data = (Team) Team.FACTORY.read(in);
                            ChatBroadcaster conn = GameServer.getConnectionHandler(this.server);
                            conn.sendCommandUnknown(id);
                            break;
                        }
                        // Two texts are consumed; only the ID is passed on to sendCommandError.
                        case 16: {
                            UserId id = null;
                            if (in.readFlag()) {
                                in.enterFrame(1);
                                id = new UserId(
                                        (Suid) Suid.KEY.read(in));
                                in.finishFrame();
                            }
                            in.readText();
                            in.readText();
                            ChatBroadcaster conn = GameServer.getConnectionHandler(this.server);
                            conn.sendCommandError(id);
                            break;
                        }
                        // The text, sound and text are consumed; only the ID is passed on to
                        // sendNotImplementedWarning.
                        case 64: {
                            UserId id = null;
                            if (in.readFlag()) {
                                in.enterFrame(1);
                                id = new UserId(
                                        (Suid) Suid.KEY.read(in));
                                in.finishFrame();
                            }
                            in.readText();
                            Sound2 type = (Sound2) Sound2.TYPE_ID.read(in);
                            in.readText();
                            ChatBroadcaster conn = GameServer.getConnectionHandler(this.server);
                            conn.sendNotImplementedWarning(id);
                            break;
                        }
                        // The body is only the optional ID, which is passed to sendAllUsers.
                        case 0: {
                            UserId id = null;
                            if (in.readFlag()) {
                                in.enterFrame(1);
                                id = new UserId(
                                        (Suid) Suid.KEY.read(in));
                                in.finishFrame();
                            }
                            ChatBroadcaster conn = GameServer.getConnectionHandler(this.server);
                            conn.sendAllUsers(id);
                            break;
                        }
                        default: {
                            throw new IoError("Message sub-ID not defined: " +
                                    (int)subCode);
                        }
                    }
                    break;
                }
                case 0:
                case 8: {
                    // The client's version is present in the body only when the protocol version
                    // is 2 or higher; reading it when absent would misalign the rest of the body.
                    boolean challenge = (version >= 2);
                    if (challenge)
                        this.clientInfo = (SemanticVersion) SemanticVersion.FORMAT_LIMIT.read(in);
                    else
                        this.clientInfo = null;
                    // Both handshakes reply with their own tag, the server multiplier and the app
                    // build version. ID 0 then creates the account through addPlayer, and ID 8
                    // goes through updatePlayer; both bind session.
                    if (h == 0) {
                        this.socket.writeTag((byte) 0);
                        this.socket.writeInt(this.server.multiplier);
                        SemanticVersion.FORMAT_LIMIT.write(this.socket,
                                ConfigReport.getApp().loader.build);
                        this.session = this.server.addPlayer(this.socket, in);
                    } else {
                        this.socket.writeTag((byte) 8);
                        this.socket.writeInt(this.server.multiplier);
                        SemanticVersion.FORMAT_LIMIT.write(this.socket,
                                ConfigReport.getApp().loader.build);
                        this.session = this.server.updatePlayer(this.socket, in);
                    }
                    ClientHandler existing;
                    synchronized (GameServer.getLock(this.server)) {
                        // The lookup finds any handler already registered for this user, which is
                        // the case when the same user connects again.
                        existing = (ClientHandler) this.server.clients.getFor(this.session.getUserId());
                    }
                    if (existing != null) {
                        Diagnostics.logDetailArgs(this.session,
                                "Multiplayer/Server: User {0} already connected via {1} " +
                                        "(re-wiring connection).", existing.socket);
                        TaggedWriter tmp;
                        // The old handler loses its socket, world flag and session, and this
                        // handler takes its slot, all in one lock. Because the old session is now
                        // null, a later onError on the old handler skips the announce and map
                        // removal in disconnect, so this new entry survives.
                        synchronized (GameServer.getLock(this.server)) {
                            tmp = existing.socket;
                            existing.socket = null;
                            existing.worldSent = false;
                            existing.session = null;
                            this.server.clients.put(this.session.getUserId(), this);
                        }
                        // The old socket is closed outside the lock; a failure while closing is
                        // only logged and does not affect the new connection.
                        if (tmp != null)
                            try {
                                tmp.close();
                            }
                            catch (Exception err2) {
                                Diagnostics.logDetail(err2,
                                        "Multiplayer/Server: Error Closing Obsolete Client Socket ({0}).");
                            }
                    } else {
                        // A first connection for this user simply registers this handler under the
                        // user's ID.
                        synchronized (GameServer.getLock(this.server)) {
                            this.server.clients.put(this.session.getUserId(), this);
                        }
                        Diagnostics.logDetailArgs(this.socket,
                                "Multiplayer/Server: Established Client Socket at {0} for {1}.",
                                this.session);
                    }
                    break;
                }
                default: {
                    // Any ID not handled above ends the connection through onError.
                    throw new IoError("Message ID not defined: " + (int)h);
                }
            }
        }
        catch (Exception err) {
            // The handler's socket is closed and its session dropped for any failure raised above,
            // whether from reading, writing or applying an alter.
            this.onError(err);
        }
    }

}
