package app.model5;

/** The cloak of a piece: revealed once an enemy has uncovered it. */
public final class PieceCloak
{
	public	boolean	revealed	;

	public final boolean isRevealed()
	{
		return revealed;
	}
}
