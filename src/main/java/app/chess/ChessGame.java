/*
 * Lazily creates one shared store for the "chess" resource and the "sav-chess" folder behind a
 * synchronized getter; writes use Game.cache while reads use Participant.cache.
 */
package app.chess;

import chess.Participant;
import chess.Game;

import app.save.WorldStore;

import app.asset.Serializer;

/**
 * Save store for chess games.
 */
public final class ChessGame extends WorldStore {
  public static ChessGame instance;

  public static synchronized ChessGame getInstance() {
    if (instance == null) {
      instance = new ChessGame("chess", "sav-chess");
    }
    return instance;
  }

  public ChessGame(String resource, String folder) {
    super(resource, folder);
  }

  @Override
  public final Serializer getWriteCodec() {
    return Game.cache;
  }

  @Override
  public final Serializer getReadCodec() {
    return Participant.cache;
  }

}
