package app.ui4;

import app.pixel.ExtendedCanvas;

/**
 * The loaded piece graphics of the chess board: one atlas that is cut into a cell per colour and
 * piece type.
 */
public final class ViewStateHolder
{
	public final ExtendedCanvas texture;

	public ViewStateHolder(final ExtendedCanvas texture)
	{
		this.texture = texture;
	}
}
