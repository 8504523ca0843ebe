package player;

import game2.PlayerSlot;

/**
 * The observer of a joining player's account once the player has a slot on the server: it ties
 * the slot to the account and wraps the account's plain observer.
 */
public final class SlotObserver extends AccountObserver {
	public final PlayerSlot slot;
	/** The observer that was on the account before, which this one wraps. */
	public final AccountObserver inner;

	public SlotObserver(PlayerSlot slot, AccountObserver inner) {
		super(slot.info);
		this.slot = slot;
		this.inner = inner;
	}
}
