package app.model5;

/** The shield of a piece, kept by its combatant: active while it holds shield points. */
public final class PieceShield
{
	public	final	Piece	piece	;

	public PieceShield( final Piece piece_ )
	{
		piece = piece_ ;
	}

	public final boolean isActive()
	{
		return piece.hasHitProfile && piece.combatant.shield > 0;
	}
}
