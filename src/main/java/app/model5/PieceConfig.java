package app.model5;

/** Settings of a piece that effects read. */
public final class PieceConfig
{
	/** True when the piece is flagged for flag effects. */
	public	boolean	flagged	;
}
