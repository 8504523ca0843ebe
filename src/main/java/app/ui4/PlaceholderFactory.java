package app.ui4;

import app.behavior.ForwardingHandle;
import app.ui3.PanelType;
import icons.IconLinkResolver;

/**
 * Panel type that builds the side panel of the chess view; the panel takes its styles from the
 * current game, not from the resolver.
 */
public final class PlaceholderFactory extends PanelType
{
	@Override
	public final ForwardingHandle create(final IconLinkResolver resolver)
	{
		return new ControlPanel();
	}

	public PlaceholderFactory(final int kind)
	{
		// The kind is this builder's own number; 14 is the side panel's type id (ControlPanel.defaultFont).
		super(14);
	}
}
