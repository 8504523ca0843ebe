package app.model5;

/** What the world knows of a piece beyond its model: a trap on it, its start-up, its mount offset. */
public final class PieceInfo
{
	/** True when the piece holds a trap. */
	public	boolean	hasTrap		;
	/** True while the piece is being set up and owner changes are not yet announced. */
	public	boolean	initializing;
	/** Height at which the piece sits on its carrier, in world units. */
	public	int		mountOffset	;
	/** True while the piece is frozen in place and its group may not move off. */
	public	boolean	frozen		;
}
