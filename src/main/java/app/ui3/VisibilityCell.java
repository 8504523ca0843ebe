/*
 * Item button tied to an EditorScreen; on each update it hides the editor button while this cell
 * is focused and shows it otherwise. isMultiLine reports the hidden flag.
 */
package app.ui3;

import app.advice.InputStyleBase;
import app.graphics.Clock;
import app.ui.state.Visibility;
import app.ui8.ItemButton;

public final class VisibilityCell extends ItemButton {

	public final boolean hidden;
	public final EditorScreen owner;

	public VisibilityCell(EditorScreen owner, InputStyleBase style, int code, boolean hidden) {

		super(style, code);

		this.owner = owner;
		this.hidden = hidden;
	}
	
	@Override
	public final boolean isMultiLine() {
		
		return hidden;
	}

	@Override
	public final void update(Clock time) {

		owner.editor.setVisibility(focused ? Visibility.INVISIBLE_GONE
				: Visibility.VISIBLE);

		super.update(time);
	}
}
