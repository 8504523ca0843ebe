/*
 * Enables or disables one toolbar control according to whether its paired toggle is checked, with
 * kind choosing the pair when reset runs.
 */
package menus;

import app.crash.Diagnostics;
import app.ui.state.ButtonState;

public final class MenuStateUpdater extends Diagnostics {
	/**
	 * Values 1 to 3 select a specific toggle and control pair; every other value falls to the
	 * default pair.
	 */
	public final int kind;
	public final ToolbarState owner;

	public MenuStateUpdater (ToolbarState toolbar, int action) {
		kind = action;
		owner = toolbar;
		super();
	}

	@Override
	public final void reset () {
		switch (this.kind) {
			// For example, kind 3 enables sizeItem exactly when tagItem is checked.
			case 3: {
				ToolbarState state = this.owner;
				state.sizeItem.setEnabledState(state.tagItem.checked ? ButtonState.ENABLED : ButtonState.DISABLED);
				return;
			}
			case 2: {
				ToolbarState state = this.owner;
				state.fontItem.setEnabledState(state.alignItem.checked ? ButtonState.ENABLED : ButtonState.DISABLED);
				return;
			}
			case 1: {
				ToolbarState state = this.owner;
				state.colorItem.setEnabledState(state.styleItem.checked ? ButtonState.ENABLED : ButtonState.DISABLED);
				return;
			}
			// Kind 0 (MyMemory), as any other than 1 to 3, controls the label item through form.
			default: {
				ToolbarState state = this.owner;
				state.labelItem.setEnabledState(state.form.checked ? ButtonState.ENABLED : ButtonState.DISABLED);
				return;
			}
		}
	}
}
