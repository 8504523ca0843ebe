package app.editor2;

import app.graphics.Clock;
import app.ui.state.ButtonState;
import app.ui8.Button;
import app.ui8.ListMenu;

/**
 * A button that acts on the selected row of a list; kind picks when it is enabled. Kind 1 (the
 * Save As of the model export dialog): enabled while a row of the list is selected.
 */
public final class ListButton extends Button {

	public final ListMenu list;
	public final int kind;

	public ListButton(CharSequence caption, ListMenu list, int kind) {
		super(caption);
		this.list = list;
		this.kind = kind;
	}

	@Override
	public void update(Clock clock) {
		switch (kind) {
			case 1:
				setState(list.selectedIndex >= 0 ? ButtonState.ENABLED : ButtonState.DISABLED);
				break;
			default:
				throw new IllegalStateException("Unknown list button kind: " + kind);
		}
		super.update(clock);
	}
}
