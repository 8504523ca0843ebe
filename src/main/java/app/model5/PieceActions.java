package app.model5;

/** The actions that a piece may take this turn. */
public final class PieceActions
{
	/** True once the piece has used up its actions. */
	public	boolean	finished	;
}
