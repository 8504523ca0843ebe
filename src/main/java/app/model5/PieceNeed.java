package app.model5;

/** What a piece needs from its players. */
public final class PieceNeed
{
	/** Whose need it is. */
	public	app.codec.Ownership	ownership	;
}
