package panels;

import app.gameui.GameSettingsMenu;
import app.ui8.ListMenu;
import app.ui8.SimpleToggle;
import icons.ColumnView;

/**
 * The AI options of a new game: whether the AI plays the unused nations, its difficulty, and
 * whether it gets the challenge assets (challengeRow holds that option). KEY is the key that a
 * factory makes it for.
 */
public final class AiOptionsPanel extends ColumnView {
	public static final keys.FactoryKey KEY = new keys.FactoryKey(1);

	public SimpleToggle aiToggle;
	public ListMenu difficultyMenu;
	public SimpleToggle challengeToggle;
	public GameSettingsMenu challengeRow;

	public AiOptionsPanel(Object resolver) {
		super(resolver, 2);
	}
}
