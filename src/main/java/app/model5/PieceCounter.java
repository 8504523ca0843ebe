package app.model5;

/** A counter that a piece runs up to {@link PieceMount#COMPLETE}, with the slot it fills. */
public final class PieceCounter
{
	/** The slot that the counter fills; ready once the count is complete. */
	public static final class Slot
	{
		public	boolean	ready	;
	}

	public	int				value	;
	public	final	Slot	slot	= new Slot();
}
