package app.ui12;

import app.crash.Diagnostics;
import app.gui.column.Strings;
import app.menu2.ListMenu;
import app.render.OrientedScrollView;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;
import icons.ViewBase;

/**
 * A prompt dialog: a title, one content view and a row of answer buttons whose index goes to the
 * listener. It is a ListMenu framed by the current skin's dialog frame; the scroll style given is
 * the one its content would scroll with, and a prompt's fixed-size content does not scroll.
 */
public class DialogPrompt extends ListMenu {
	/** The view that shows this prompt, or null. */
	public ViewBase dialogOwner;

	/** The session the prompt answers for, or null. */
	public Object session;

	public DialogPrompt(OrientedScrollView scrollStyle) {
		super(Strings.dialogFrame((AbstractStyleParser) Diagnostics.currentGame, (AbstractStyleParser) Diagnostics.currentGame));
	}

	/**
	 * Enables, highlights or disables the answer button at the index.
	 */
	public final void setButtonState(int index, ButtonState state) {
		setEntryState(index, state);
	}
}
