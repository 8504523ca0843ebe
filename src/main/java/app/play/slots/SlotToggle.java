package app.play.slots;

/**
 * The toggle of one card slot: selecting it previews the slot's card in the panel, deselecting
 * it puts the panel back.
 */
public final class SlotToggle {
	public final SlotEntry entry;

	public SlotToggle(SlotEntry entry) {
		this.entry = entry;
	}
}
