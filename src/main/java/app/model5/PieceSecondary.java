package app.model5;

/** The secondary part of a piece, as a shield or a second hull, with its own hit points. */
public final class PieceSecondary
{
	public static final class Stats
	{
		public	int	maxHp	;

		public final boolean isEmpty()
		{
			return maxHp <= 0;
		}
	}

	public	final	Stats	stats	= new Stats();
}
