package game2;

import app.account.UserId;

/**
 * The player that a slot seats: the name it plays under, its user id and its index in the game.
 */
public final class Player {
	public final String name;
	public final UserId id;
	public final int index;

	public Player(final String name, final UserId id, final int index) {
		this.name = name;
		this.id = id;
		this.index = index;
	}
}
