package app.ui3;

import app.behavior.ForwardingHandle;
import icons.IconLinkResolver;

/**
 * Builds icon panels with no panel builder.
 */
public final class IconPanelFactory extends PanelType {
	public IconPanelFactory(int v) {
		super(v);
	}

	@Override
	public ForwardingHandle create(IconLinkResolver resolver) {
		return new IconPanel(resolver, null);
	}
}
