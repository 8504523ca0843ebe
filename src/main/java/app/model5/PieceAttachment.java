package app.model5;

import app.codec.RouteState;

/** What a piece is attached to: a holder piece that holds it, or a route that it is routed along. */
public final class PieceAttachment
{
	/** The piece that holds this one; null while none does. */
	public	Piece		holder	;
	/** The route that the piece is routed along, its last step first; null while it has none. */
	public	RouteState	route	;

	public final boolean isHeld()
	{
		return holder != null;
	}

	public final boolean isRouted()
	{
		return route != null;
	}

	/** True while the piece is attached: held by a holder or routed along a route. */
	public final boolean isActive()
	{
		return holder != null || route != null;
	}
}
