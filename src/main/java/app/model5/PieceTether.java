package app.model5;

/** The piece that a linked piece is tethered to. */
public final class PieceTether
{
	/** The piece at the other end; null when none. */
	public	Piece	target	;
}
