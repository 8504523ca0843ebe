/*
 * Turns chat events into frames on the multiplayer connection's socket. Each event method follows
 * the same path. It drops the event unless session.readyGate.a() returns true. Then, while holding
 * session.socketLock, it writes the byte 'p', a one-byte event code, the sender's UserId through
 * UserId.CODEC and the event's own fields in a fixed order, and flushes. Write errors are logged
 * and swallowed, so callers never learn whether a frame went out.
 */
package app.server;

import app.account.UserId;
import app.chat.AbstractChatChannel;
import app.crash.Diagnostics;
import app.team.Team;

public final class ChatSender extends AbstractChatChannel {

    /**
     * The connection whose socket and socketLock carry every frame; this class only writes to the
     * socket and never closes it.
     */
    private final MultiplayerConnection session;

    public ChatSender(MultiplayerConnection client) {
        session = client;
    }

    @Override
    public void onNotice(UserId context, String teamId, String message) {
        // A failed check drops the event outright; nothing is queued, so events raised before the
        // gate opens are lost.
        if (!session.readyGate.a()) {
            return;
        }
        try {
            // Holding socketLock for the whole frame keeps its bytes contiguous against any other
            // writer that takes the same lock. Releasing it between writes could interleave two
            // frames.
            synchronized (session.socketLock) {
                session.socket.writeByte((byte) 'p');
                // Event code 0x10 tells the reader that a notice follows: sender id, team id,
                // message.
                session.socket.writeByte((byte) 0x10);
                UserId.CODEC.writeValue(session.socket, context);
                session.socket.writeString(teamId);
                session.socket.writeString(message);
                // Flushing inside the lock pushes the frame out before the next writer can append
                // to the buffer.
                session.socket.flush();
            }
        } catch (Exception e) {
            // The exception is logged and not rethrown. Bytes already written before the failure
            // stay written.
            Diagnostics.logSevere("Multiplayer/Client: Error during chat.", e);
        }
    }

    @Override
    public void onContent(UserId context, String teamId, Team content) {
        if (!session.readyGate.a()) {
            return;
        }
        try {
            synchronized (session.socketLock) {
                session.socket.writeByte((byte) 'p');
                // Code 0x11 carries a team's content, encoded by Team.FACTORY after the team id.
                session.socket.writeByte((byte) 0x11);
                UserId.CODEC.writeValue(session.socket, context);
                session.socket.writeString(teamId);
                Team.FACTORY.writeValue(session.socket, content);
                session.socket.flush();
            }
        } catch (Exception e) {
            Diagnostics.logSevere("Multiplayer/Client: Error during chat.", e);
        }
    }

    @Override
    public void onActivate(UserId context) {
        if (!session.readyGate.a()) {
            return;
        }
        try {
            synchronized (session.socketLock) {
                session.socket.writeByte((byte) 'p');
                // Code 0x00 carries only the sender id, which makes it the shortest frame.
                session.socket.writeByte((byte) 0x00);
                UserId.CODEC.writeValue(session.socket, context);
                session.socket.flush();
            }
        } catch (Exception e) {
            Diagnostics.logSevere("Multiplayer/Client: Error during chat.", e);
        }
    }

    @Override
    public void onMessage(UserId context, String userLabel, String message) {
        if (!session.readyGate.a()) {
            return;
        }
        try {
            synchronized (session.socketLock) {
                session.socket.writeByte((byte) 'p');
                session.socket.writeByte((byte) 0x20);
                UserId.CODEC.writeValue(session.socket, context);
                session.socket.writeString(userLabel);
                session.socket.writeString(message);
                session.socket.flush();
            }
        } catch (Exception e) {
            Diagnostics.logSevere("Multiplayer/Client: Error during chat.", e);
        }
    }

    @Override
    public void onAction(UserId context, String userLabel, String actionType, String message) {
        if (!session.readyGate.a()) {
            return;
        }
        try {
            synchronized (session.socketLock) {
                session.socket.writeByte((byte) 'p');
                // Code 0x22 puts the action type between the label and the message, so the reader
                // must take the three strings in this order.
                session.socket.writeByte((byte) 0x22);
                UserId.CODEC.writeValue(session.socket, context);
                session.socket.writeString(userLabel);
                session.socket.writeString(actionType);
                session.socket.writeString(message);
                session.socket.flush();
            }
        } catch (Exception e) {
            Diagnostics.logSevere("Multiplayer/Client: Error during chat.", e);
        }
    }

    @Override
    public void onTargeted(UserId context, String userLabel, String message, UserId target) {
        if (!session.readyGate.a()) {
            return;
        }
        try {
            synchronized (session.socketLock) {
                session.socket.writeByte((byte) 'p');
                session.socket.writeByte((byte) 0x21);
                UserId.CODEC.writeValue(session.socket, context);
                session.socket.writeString(userLabel);
                session.socket.writeString(message);
                // Code 0x21 frames end with the target id, written with the same codec as the
                // sender id and placed after both strings.
                UserId.CODEC.writeValue(session.socket, target);
                session.socket.flush();
            }
        } catch (Exception e) {
            Diagnostics.logSevere("Multiplayer/Client: Error during chat.", e);
        }
    }
}
