package app.ui2;

import app.admin.CheckBoxListener;
import app.crash.Diagnostics;
import app.state.GameRegistry;
import app.ui8.SimpleToggle;

/**
 * Writes one settings toggle back where its value lives when the toggle flips; kind 0 is error
 * reporting, 1 the onscreen keyboard and 2 the system's onscreen keyboard. The two keyboard
 * toggles are kept in the game settings of the registry's context, as the keyboard checkboxes of
 * the admin menu are.
 */
public final class SettingsSync extends Diagnostics {
	public final SimpleToggle toggle;
	public final int kind;

	public SettingsSync(SimpleToggle toggle, int kind) {
		this.toggle = toggle;
		this.kind = kind;
	}

	@Override
	public final void reset() {
		switch (this.kind) {
		case 0:
			// Error reporting stays on only until the application is restarted.
			Diagnostics.setActive(this.toggle.checked);
			break;
		case 1:
			new CheckBoxListener(GameRegistry.context, this.toggle, 0).reset();
			break;
		default:
			new CheckBoxListener(GameRegistry.context, this.toggle, 1).reset();
			break;
		}
	}
}
