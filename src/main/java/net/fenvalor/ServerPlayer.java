package net.fenvalor;

import app.backend2.ActionDispatcher;

import connection.ServerConnection;

import net.dortavo.StreamSourceAdapter;

import security.keys.Participant;

import security.keys.SecretKey;

/**
 * Server-side Client Session
 */
public final class ServerPlayer extends ServerConnection implements Participant {

  /**
   * The same dispatcher handed to the superclass, kept typed for response listeners to update.
   */
  public final ActionDispatcher sessionState;

  public ServerPlayer(final StreamSourceAdapter socket, final SecretKey key, final ActionDispatcher state) {
    super(socket, key, state);
    this.sessionState = state;
  }

  /**
   * Simulates network latency: holds the calling thread for the given milliseconds before its
   * request is sent. An interrupt ends the wait early and is kept on the thread.
   */
  public final void delay(final long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}
