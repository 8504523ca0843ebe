package app.model5;

/** The escort that a piece moves in. */
public final class PieceEscort
{
	/** The piece that leads the escort; null while it has none. */
	public	Piece	leader	;
}
