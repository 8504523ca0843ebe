package app.model5;

/** How a piece moves by itself: whether it moves to detect cloaked pieces. */
public final class PieceAutoMove
{
	public	boolean	detCloak	;
}
