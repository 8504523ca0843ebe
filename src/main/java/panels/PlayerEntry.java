package panels;

import app.editor3.ItemState;
import app.model4.AlignedWidget;
import widget.Element;

/**
 * The entry of one player in the mission summary: the player's card, bound to the state that the
 * card's labels show.
 */
public final class PlayerEntry extends AlignedWidget {
	/** The player whose card this is. */
	public final ItemState player;

	public PlayerEntry(Element card, ItemState player) {
		super(card);
		this.player = player;
	}
}
