package app.model5;

/** What a carrier has aboard: the cargo points it holds, their rank and the slots that they fill. */
public final class PieceCargo
{
	public static final class Rank
	{
		public	int	level	;

		public final int value()
		{
			return level;
		}
	}

	public static final class Slots
	{
		public	Piece[]	entries	= new Piece[ 0 ];
	}

	/** Cargo points aboard; a march spends them by the unit's cargo cost. */
	public	int				count	;
	public	final	Rank	rank	= new Rank();
	public	final	Slots	slots	= new Slots();
	/** The units aboard, in the order they boarded. */
	public	final	app.collect.ObjectList	units	= new app.collect.ObjectList();

	public final Piece unitAt( final int index )
	{
		return ( Piece ) units.get( index );
	}

	public final int count()
	{
		return count;
	}
}
