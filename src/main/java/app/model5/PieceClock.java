package app.model5;

/** The clock of a piece's animation. */
public final class PieceClock
{
	/** Time at which the animation started. */
	public	long	start	;
}
