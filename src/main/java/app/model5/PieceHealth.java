package app.model5;

/** Health of a piece; destroying it takes all its hit points and marks it destroyed. */
public final class PieceHealth
{
	public	final	Piece	piece	;
	/** Hit points left. */
	public	int				hp		;

	public PieceHealth( final Piece piece_ )
	{
		piece = piece_ ;
	}

	public final void destroy()
	{
		if( piece.combatant != null )
			piece.combatant.hp = 0;
		hp = 0;
		piece.destroyed = true;
		piece.dead = true;
	}
}
