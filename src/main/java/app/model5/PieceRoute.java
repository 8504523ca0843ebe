package app.model5;

import app.codec.RouteState;

/** The route that a piece follows, and whether it moves along it by itself. */
public final class PieceRoute
{
	/** First step of the route; null while the piece has none. */
	public	RouteState	state		;
	public	boolean		autoMove	;
}
