package app.model5;

/** The limit on what a piece holds: its amount, what comes in and goes out, and its bonus. */
public final class PieceLimit
{
	public	int		amount		;
	public	int		incoming	;
	public	int		outgoing	;
	public	final	PieceValue	bonus	= new PieceValue();

	/** True when nothing is held. */
	public final boolean isEmpty()
	{
		return amount == 0;
	}
}
