package choice;

import app.daemon.ComponentProvider;
import app.layout2.Orientation;
import app.model4.LinearLayout;

/**
 * The content of the choice overview; it is bound to the game's component provider each time
 * the overview opens.
 */
public final class ChoicePanel extends LinearLayout {

	public ComponentProvider provider;

	public ChoicePanel() {
		super(Orientation.VERTICAL);
	}

	public void bind(ComponentProvider provider) {
		this.provider = provider;
	}
}
