package panels;

import app.gameui.GameSettingsMenu;
import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import app.ui8.ListMenu;
import app.ui8.SimpleToggle;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * The AI options of a new game: whether the AI plays the unused nations, its difficulty, and
 * whether it gets the challenge assets (challengeRow holds that option). KEY is the key that a
 * factory makes it for.
 */
public final class AiOptionsPanel extends ViewBase {
	public static final keys.FactoryKey KEY = new keys.FactoryKey(1);

	public final LinearLayout content = GameBase.verticalBox(2);
	public SimpleToggle aiToggle;
	public ListMenu difficultyMenu;
	public SimpleToggle challengeToggle;
	public GameSettingsMenu challengeRow;

	public AiOptionsPanel(Object resolver) {
		super(resolver);
	}

	@Override
	public Element getTarget() {
		return content;
	}

	/** Shown on its own, the options sit centred in a popup; x and y are ignored. */
	@Override
	public void drawTo(Widget widget, int x, int y) {
		PopupWidget popup = new PopupWidget();
		popup.setContentView(content);
		widget.placeCentered(popup);
	}
}
