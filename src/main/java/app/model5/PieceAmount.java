package app.model5;

import game.mission.World;

/** The amount that a piece holds in its stock, as the editor sets it. */
public final class PieceAmount
{
	public	final	Piece	piece	;
	public	int				value	;

	public PieceAmount( final Piece piece_ )
	{
		piece = piece_ ;
	}

	/** Sets the amount, kept within the stock's capacity. */
	public final void setValue( final int amount , final World world )
	{
		value = piece.stock.capacity.isUnlimited() ? amount : Math.min( amount , piece.stock.capacity.max );
	}
}
