/*
 * Sends chat values and user-list frames to the clients of a game server and keeps a list of the
 * users who are present. Every send goes through broadcast, sendTo or sendUserList. Each of these
 * holds the server's lock, skips clients whose worldSent flag is false, writes two header bytes
 * and then the payload, flushes, and logs a write error instead of rethrowing it. announceJoin and
 * announceLeave change the user list and sendAllUsers copies it, all while holding the callback
 * object's lock. onResponse and onFailure pass a session reply on to the stored result handler.
 */
package net.fenvalor;

import app.account.UserId;

import app.action2.ResultCallback;

import app.error2.ArenaException;

import app.common.ResultHandler;

import app.collect.ObjectList;

import app.crash.Diagnostics;

import app.error.LevelError;

import app.io.FlowControlReader;

import app.server.ChildSyncTask;

import app.server.ClientHandler;

import app.server.GameServer;


import app.system.Market;

import app.ui12.Restartable;

import app.ui13.GameBase;

import model.value.Level;

import model.value.ListValue;

import model.value.NilValue;

import model.value.RefValue;

import model.value.TextValue;

import model.value.UnitValue;

import model.value.Value;

import model.value.Variant;

import rpc.ResponseListener;

import security.keys.UserKey;

/**
 * Broadcasts Chat Messages server-side
 */
public final class ChatBroadcaster implements ResponseListener, Restartable {

  // Networking
  public final Object server;
  /**
   * Serves as the result handler for onResponse and onFailure, and as the lock object that guards
   * every read and write of userList.
   */
  public final Object callback;
  public final Object userList;

  /**
   * Stores the three collaborators as given. The other methods cast them, so server, userList and
   * callback must really be of the types those casts name.
   */
  public ChatBroadcaster(final Object server, final Object userList, final ResultHandler callback) {
    this.server = server;
    this.userList = userList;
    this.callback = callback;
  }

  /**
   * Builds its own empty user list and a plain Object, which is then used only as the lock around
   * that list.
   */
  public ChatBroadcaster(final GameServer server) {
    this.server = server;
    this.callback = new Object();
    this.userList = new ObjectList(64, true);
  }

  /**
   * Walks the server's client list by index while holding the server lock, so clients cannot
   * change in the middle of a send. A failed write is logged and the loop goes on, so one broken
   * socket does not stop delivery to the rest.
   */
  public final void broadcast(final Variant message) {
    synchronized (((GameServer)this.server).lock) {
      for (int i = 0; i < ((GameServer)this.server).clients.list.size; i++) {
        final ClientHandler client = (ClientHandler)((GameServer)this.server).clients.getValue(i);
        if (client != null) {
          if (client.worldSent) {
            try {
              // header bytes
              client.socket.putByte((byte)112);
              client.socket.putByte((byte)81);
              // The message is written after the header bytes and flushed for each client before
              // the loop moves to the next one.
              Value.CODEC.write(client.socket, message);
              client.socket.flush();
            }
            catch (final Exception ex) {
              Diagnostics.logTraceException("Multiplayer/Server: Error during chat.", ex);
            }
          }
        }
      }
    }
  }

  @Override
  public final void stop() {
    ((ChildSyncTask)this.callback).release();
  }

  /**
   * Looks up the single client for user. If the user has no client, or its world has not been sent
   * yet, the message is dropped without any error.
   */
  public final void sendTo(final Variant message, final UserId user) {
    synchronized (((GameServer)this.server).lock) {
      final ClientHandler client = (ClientHandler)((GameServer)this.server).clients.order.get(user);
      if (client != null) {
        if (client.worldSent) {
          try {
            // header bytes
            client.socket.putByte((byte)112);
            client.socket.putByte((byte)81);
            Value.CODEC.write(client.socket, message);
            client.socket.flush();
          }
          catch (final Exception ex) {
            Diagnostics.logTraceException("Multiplayer/Server: Error during chat.", ex);
          }
        }
      }
    }
  }

  @Override
  public final void restart() {
    // Posting the task relies on server being a ChildSyncTask here: a state query with no actor,
    // whose answer runs the task.
    final ResultCallback task = new ResultCallback(this, 19);
    ((ChildSyncTask)this.server).queryGame(task, null);
  }

  @Override
  public final void onResponse(final FlowControlReader stream) {
    // read response
    final boolean success = stream.readBoolean();

    final ResultHandler callback = (ResultCallback)this.callback;
    // The key has to be read right after the success flag because the reply stream carries the
    // fields in that order. The session state is filled in before onSuccess runs.
    if (success) {
      // save player key
      ((ServerPlayer)this.server).sessionState.primary = (UserKey)UserKey.cache.read(stream);
      ((ServerPlayer)this.server).sessionState.secondary = (Market)this.userList;

      callback.onSuccess();
    }
    else {
      final Exception error = (Exception)LevelError.CODEC.read(stream);
      callback.onFailure(error);
      return;
    }
  }

  /**
   * Writes a frame to one user: the header, the count as an int, then each UserId. The count comes
   * first so the list length is known before the entries. An empty array writes a count of 0 and
   * nothing after it.
   */
  public final void sendUserList(final UserId[] users, final UserId user) {
    synchronized (((GameServer)this.server).lock) {
      final ClientHandler client = (ClientHandler)((GameServer)this.server).clients.order.get(user);
      if (client != null) {
        if (client.worldSent) {
          try {
            // header bytes
            client.socket.putByte((byte)112);
            // This second header byte is 80, where chat values use 81.
            client.socket.putByte((byte)80);
            client.socket.writeInt(users.length);
            for (int i = 0; i < users.length; i++) {
              UserId.CODEC.write(client.socket, users[i]);
            }
            client.socket.flush();
          }
          catch (final Exception ex) {
            Diagnostics.logTraceException("Multiplayer/Server: Error during chat.", ex);
          }
        }
      }
    }
  }

  /**
   * Builds a HIGH-level notice with no sender key or handle and delivers it only to user.
   */
  public final void sendCommandError(final UserId user) {
    String message;
    message = "CommandNotRecognized[i18n]: Command not recognized.";
    final Variant listValue = ListValue.of(Level.HIGH, null, null, message);
    this.sendTo(listValue, user);
  }

  public final void sendCommandUnknown(final UserId user) {
    String message;
    message = "CommandNotRecognized[i18n]: Command not recognized.";
    final Variant listValue = ListValue.of(Level.HIGH, null, null, message);
    this.sendTo(listValue, user);
  }

  @Override
  public final void onFailure(final Exception error) {
    ((ResultCallback)this.callback).onFailure(error);
  }

  /**
   * Copies the list into an array under the callback lock and releases that lock before
   * sendUserList takes the server lock, so the two locks are never held together here.
   */
  public final void sendAllUsers(final UserId user) {
    final UserId[] users;
    synchronized (this.callback) {
      users = (UserId[])((ObjectList)this.userList).toArray(UserId.class);
    }
    this.sendUserList(users, user);
  }

  public final void sendNormMessage(final UserId key, final String handle, final String message) {
    final Variant listValue = ListValue.of(Level.NORM, key, handle, message);
    this.broadcast(listValue);
  }

  /**
   * The value goes to every ready client through broadcast; the team travels inside the value in
   * text5.
   */
  public final void sendTeamMessage(final UserId key, final String handle, final String message, final String team) {
    final Variant input = new TextValue();
    final Level level = Level.NORM;
    final TextValue teamMessage = (TextValue)input;
    // A null team throws before anything is sent.
    if (team == null) {
      throw new ArenaException("Team is 'null'.", 0);
    }
    teamMessage.level = level;
    teamMessage.payload = key;
    teamMessage.name = handle;
    teamMessage.text = message;
    teamMessage.text5 = team;
    this.broadcast(teamMessage);
  }

  /**
   * Sends two equal RefValues, first to the sender and then to dest. Each copy is dropped on its
   * own if that user is not connected or not ready. A null dest throws before either copy is sent.
   */
  public final void sendPrivateMessage(final UserId key, final String handle, final String message, final UserId dest) {
    final Variant input = new RefValue();
    final Level level = Level.NORM;
    final RefValue senderCopy = (RefValue)input;
    if (dest == null) {
      throw new ArenaException("Send is 'null'.", 0);
    }
    senderCopy.level = level;
    senderCopy.payload = key;
    senderCopy.name = handle;
    senderCopy.text = message;
    senderCopy.ref = dest;
    this.sendTo(senderCopy, key);
    final Variant input2 = new RefValue();
    final Level level2 = Level.NORM;
    final RefValue recipientCopy = (RefValue)input2;
    recipientCopy.level = level2;
    recipientCopy.payload = key;
    recipientCopy.name = handle;
    recipientCopy.text = message;
    recipientCopy.ref = dest;
    this.sendTo(recipientCopy, dest);
  }

  public final void sendNotImplemented(final UserId source) {
    String message;
    message = "missing implementation...";
    final Variant listValue = ListValue.of(Level.HIGH, null, null, message);
    this.sendTo(listValue, source);
  }

  public final void sendNotImplementedNotice(final UserId user) {
    String message;
    message = "missing implementation...";
    final Variant listValue = ListValue.of(Level.HIGH, null, null, message);
    this.sendTo(listValue, user);
  }

  public final void sendNotImplementedWarning(final UserId user) {
    String message;
    message = "missing implementation...";
    final Variant listValue = ListValue.of(Level.HIGH, null, null, message);
    this.sendTo(listValue, user);
  }

  /**
   * Adds the key to the list before broadcasting, so a client that asks for all users after the
   * notice already sees the new user.
   */
  public final void announceJoin(final String username, final UserId key) {
    synchronized (this.callback) {
      ((ObjectList)this.userList).add(key);
    }
    String message;
    message = GameBase.format("UserXhasConnectedETC[i18n]: {0} has connected.", new Object[] {username});
    Variant input;
    input = new NilValue();
    ((NilValue)input).level = Level.STAT;
    ((NilValue)input).payload = key;
    ((NilValue)input).name = username;
    ((NilValue)input).text = message;
    this.broadcast(input);
  }

  /**
   * Removes the key before the STAT-level departure notice goes out to the remaining clients.
   */
  public final void announceLeave(final String username, final UserId key) {
    synchronized (this.callback) {
      ((ObjectList)this.userList).removeValue(key, false);
    }
    String message;
    message = GameBase.format("UserXhasLeftETC[i18n]: {0} has left.", new Object[] {username});
    Variant input;
    input = new UnitValue();
    ((UnitValue)input).level = Level.STAT;
    ((UnitValue)input).payload = key;
    ((UnitValue)input).name = username;
    ((UnitValue)input).text = message;
    this.broadcast(input);
  }
}
