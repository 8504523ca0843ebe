package app.prompts;

import app.menu2.ListMenu;
import app.ui.state.ButtonState;

/**
 * A dialog with a yes and a no button; its window's first button is the yes button.
 */
public final class YesNoDialog {
	public final ListMenu window;

	public YesNoDialog(ListMenu window) {
		this.window = window;
	}

	/** Makes the yes button usable again, highlighted as the default choice. */
	public void reload() {
		this.window.setEntryState(0, ButtonState.ENABLED_HIGHLIGHTED);
	}
}
