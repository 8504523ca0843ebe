package app.model5;

/** How a piece's owner rule is read: for the owner alone, or for the owner's whole group. */
public final class PieceActor
{
	/** True when the rule widens from the owner to the owner's group. */
	public	boolean	effectMap	;
}
