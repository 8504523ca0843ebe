package app.ui3;

import app.behavior.ForwardingHandle;
import icons.IconLinkResolver;

/**
 * Factory creating a colour picker button with no panel builder.
 */
public final class BoardFactory extends PanelType {
	public BoardFactory(int id) {
		super(id);
	}

	@Override
	public final ForwardingHandle create(IconLinkResolver pathResolver0) {
		return new BoardScreen(pathResolver0, null);
	}
}
