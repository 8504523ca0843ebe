package app.play.slots;

import app.cards.Card;
import app.state.BaseState2;

/**
 * The panel of the play screen that shows one card of the player's inventory: the chosen one, or
 * for a while the one whose slot toggle is selected.
 */
public class SlotPanel {
	/** The play state whose inventory the cards come from. */
	public final BaseState2 state;
	/** The card shown, or null when none is. */
	public Card shown;

	public SlotPanel(BaseState2 state) {
		this.state = state;
	}

	/** The card shown now, so that a preview can tell later whether it is still shown. */
	public Card current() {
		return shown;
	}

	/** Shows the card in place of the one shown before. */
	public void preview(Card card) {
		shown = card;
	}

	/** Shows the given card again after a preview; null leaves the panel empty. */
	public void restore(Card card) {
		shown = card;
	}
}
