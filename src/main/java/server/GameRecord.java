package server;

import game2.PlayerSlot;

/**
 * A game with its players: rules is the game itself (a chess game, for instance), and the slots
 * hold its players in seat order.
 */
public final class GameRecord {
	public final Object rules;
	public final PlayerSlot[] slots;

	public GameRecord(Object rules, PlayerSlot[] slots) {
		this.rules = rules;
		this.slots = slots;
	}

	public static GameRecord create(Object rules, PlayerSlot... slots) {
		return new GameRecord(rules, slots);
	}

	/** The player slot at seat index. */
	public final PlayerSlot getSlot(int index) {
		return this.slots[index];
	}
}
