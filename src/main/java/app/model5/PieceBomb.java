package app.model5;

import app.codec.FixMode;

/** The bomb of a refillable piece: charged when its ammo charge is full, armed once set to fire. */
public final class PieceBomb
{
	public	final	Piece	piece	;

	/** Repair state of the bomb; NON while it is not being refitted. */
	public	FixMode	fixMode	= FixMode.NON;
	/** True once the bomb is set to fire. */
	public	boolean	armed	;

	public PieceBomb( final Piece piece_ )
	{
		piece = piece_ ;
	}

	public final boolean isArmed()
	{
		return armed;
	}

	public final boolean isCharged()
	{
		return piece.hasAmmo && piece.charge.isFull();
	}
}
