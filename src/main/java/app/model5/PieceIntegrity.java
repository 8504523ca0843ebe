package app.model5;

/** Whether a piece still stands: it is destroyed once it left play or lost all its hit points. */
public final class PieceIntegrity
{
	public	final	Piece	piece	;

	public PieceIntegrity( final Piece piece_ )
	{
		piece = piece_ ;
	}

	public final boolean isDestroyed()
	{
		return !piece.active || piece.hasHitProfile && piece.combatant.hp <= 0;
	}
}
