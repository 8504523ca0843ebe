package app.model5;

/** The mount slots of a piece and how many each takes. */
public final class PieceMountSpec
{
	public static final class Slot
	{
		public	int	capacity	;
	}

	public	final	Slot[]	slots	= { new Slot() };
}
