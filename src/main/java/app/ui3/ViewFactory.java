package app.ui3;

import app.behavior.ForwardingHandle;
import icons.IconLinkResolver;

/**
 * Factory creating a quad panel with no extra arguments.
 */
public final class ViewFactory extends PanelType {
	public ViewFactory(int id) {
		super(id);
	}

	@Override
	public final ForwardingHandle create(IconLinkResolver pathResolver0) {
		return new QuadPanel(pathResolver0, null, null);
	}
}
