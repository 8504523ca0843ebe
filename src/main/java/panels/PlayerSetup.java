package panels;

import app.model4.LinearLayout;
import app.ui8.ImageButton;
import app.ui8.ListMenu;
import app.ui8.SimpleToggle;
import icons.ColumnView;

/**
 * The players of a new local game: whether to watch AI against AI, how many players sit at the
 * device, and one row each with the player's name field and gender menu. KEY is the key that a
 * factory makes it for.
 */
public final class PlayerSetup extends ColumnView {
	public static final keys.FactoryKey KEY = new keys.FactoryKey(2);

	public SimpleToggle watchToggle;
	public ListMenu playerCountMenu;
	public LinearLayout[] rows;
	public ImageButton[] nameFields;
	public ListMenu[] genderMenus;
	public game2.PlayerInfo[] players;

	public PlayerSetup(Object resolver) {
		super(resolver, 2);
	}
}
