package app.ui4;

import app.behavior.ForwardingHandle;
import app.ui3.PanelType;
import icons.IconLinkResolver;

/**
 * Panel type that builds a controller with no layout, so the piece graphics are loaded
 * asynchronously; once they are loaded, one with the loaded graphics takes its place.
 */
public final class ChessBoardFactory extends PanelType
{
	/** The loaded piece graphics, or null while they are not loaded. */
	public final ViewStateHolder theme;

	@Override
	public final ForwardingHandle create(final IconLinkResolver resolver)
	{
		return new ChessBoardController(this.theme);
	}

	public ChessBoardFactory(final int kind)
	{
		super(kind);
		this.theme = null;
	}

	public ChessBoardFactory(final ViewStateHolder theme)
	{
		super(13);
		this.theme = theme;
	}
}
