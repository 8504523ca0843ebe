package app.ui4;

import app.behavior.ForwardingHandle;
import app.ui3.PanelType;
import icons.IconLinkResolver;

/**
 * Panel type that builds a controller with no layout, so the piece graphics are loaded
 * asynchronously.
 */
public final class ChessBoardFactory extends PanelType
{
	@Override
	public final ForwardingHandle create(final IconLinkResolver resolver)
	{
		return new ChessBoardController(null);
	}

	public ChessBoardFactory(final int kind)
	{
		super(kind);
	}
}
