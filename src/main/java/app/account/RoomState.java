package app.account;

import app.codec5.Game;
import app.codec5.Play;

/**
 * The tournament state of a room: the tournament play it takes part in and the game of the
 * current round. Both stay null outside a tournament, and the game stays null until the round has
 * one.
 */
public final class RoomState {
	public Play tournament;
	public Game game;
}
