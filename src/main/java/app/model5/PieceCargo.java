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

	public final int count()
	{
		return count;
	}
}
