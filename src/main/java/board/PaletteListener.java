package board;

import app.behavior.ForwardingHandle;
import app.ui3.PanelType;
import chessui.ChessScreen;
import icons.IconLinkResolver;

/**
 * Panel type of the chess window, registered again once a board palette has loaded so that the
 * window is built anew. Kind 0 builds the chess window: the chess menu and the board side by side.
 */
public final class PaletteListener extends PanelType
{
	public final int kind;

	@Override
	public final ForwardingHandle create(final IconLinkResolver resolver)
	{
		switch (this.kind)
		{
			case 0:
				return new ChessScreen(resolver);
			default:
				throw new UnsupportedOperationException("Kind " + this.kind + " has no panel.");
		}
	}

	public PaletteListener(final int kind)
	{
		// 12 is the chess window's type id (ChessScreen.KEY).
		super(12);
		this.kind = kind;
	}
}
