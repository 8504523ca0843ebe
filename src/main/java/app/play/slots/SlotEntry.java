package app.play.slots;

import app.cards.Card;

/**
 * One card slot of the play screen: the inventory slot it stands for, the panel that previews its
 * card, and the card that panel showed before the preview.
 */
public final class SlotEntry {
	/** The panel that previews this slot's card. */
	public final SlotPanel panel;
	/** The inventory slot whose card this entry shows. */
	public final int slotId;
	/** The card shown before this slot's card was previewed; null when none was. */
	public Card previous;

	public SlotEntry(SlotPanel panel, int slotId) {
		this.panel = panel;
		this.slotId = slotId;
	}
}
