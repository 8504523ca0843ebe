package app.model5;

import app.codec.Weapon;

/** Vitals of a piece: the piece whose hit profile it is hit by, its wounds, and what pierces its armour. */
public final class PieceVitals
{
	public	final	Piece	piece	;
	/** The piece whose hit profile counts for this one: itself unless it is mounted on another. */
	public	Piece			host	;
	public	int				wounds	;
	/** Least hit speed that pierces the piece's armour. */
	public	int				armor	;

	public PieceVitals( final Piece piece_ )
	{
		piece = piece_ ;
		host = piece_ ;
	}

	public final boolean isVulnerableTo( final Weapon weapon , final int speed )
	{
		return weapon != null && !piece.unit.invulnerable && speed >= armor;
	}
}
