package panels;

import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import app.ui8.ImageButton;
import app.ui8.ListMenu;
import app.ui8.SimpleToggle;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * The players of a new local game: whether to watch AI against AI, how many players sit at the
 * device, and one row each with the player's name field and gender menu. KEY is the key that a
 * factory makes it for.
 */
public final class PlayerSetup extends ViewBase {
	public static final keys.FactoryKey KEY = new keys.FactoryKey(2);

	public final LinearLayout content = GameBase.verticalBox(2);
	public SimpleToggle watchToggle;
	public ListMenu playerCountMenu;
	public LinearLayout[] rows;
	public ImageButton[] nameFields;
	public ListMenu[] genderMenus;
	public game2.PlayerInfo[] players;

	public PlayerSetup(Object resolver) {
		super(resolver);
	}

	@Override
	public Element getTarget() {
		return content;
	}

	/** Shown on its own, the setup sits centred in a popup; x and y are ignored. */
	@Override
	public void drawTo(Widget widget, int x, int y) {
		PopupWidget popup = new PopupWidget();
		popup.setContentView(content);
		widget.placeCentered(popup);
	}
}
