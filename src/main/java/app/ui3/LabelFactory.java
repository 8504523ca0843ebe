package app.ui3;

import app.behavior.ForwardingHandle;
import icons.IconLinkResolver;

/**
 * Builds label panels with no panel builder.
 */
public final class LabelFactory extends PanelType {

	public LabelFactory(int v) {
		super(v);
	}

	@Override
	public ForwardingHandle create(IconLinkResolver resolver) {
		return new LabelPanel(resolver, null);
	}
}
