package app.dialog;

import app.effects.IndexedWrapper;
import app.skin.AbstractStyleParser;
import app.theme.Theme;

/**
 * The frame that a dialog panel is drawn in, in its default look: the current skin's frame image,
 * untinted (white); a panel style holds it as one of its parts.
 */
public final class DialogFrame extends IndexedWrapper {

	public DialogFrame() {
		super(-1, ((AbstractStyleParser) Theme.current).getFrameImage());
	}
}
