package app.ui4;

import app.behavior.ForwardingHandle;
import app.ui3.PanelType;
import chessui.ChessScreen;
import icons.IconLinkResolver;

/**
 * Panel type that builds the chess window: the chess menu and the board side by side.
 */
public final class GameBoardFactory extends PanelType
{
	@Override
	public final ForwardingHandle create(final IconLinkResolver resolver)
	{
		return new ChessScreen(resolver);
	}

	public GameBoardFactory(final int kind)
	{
		// The kind is this builder's own number; 12 is the chess window's type id (ChessScreen.KEY).
		super(12);
	}
}
