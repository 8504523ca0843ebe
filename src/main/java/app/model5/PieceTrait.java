package app.model5;

/** A trait of a piece that is active for a number of ticks. */
public final class PieceTrait
{
	/** Ticks left; zero when the trait is off. */
	public	int	ticks	;

	public final boolean isActiveTrait()
	{
		return ticks > 0;
	}
}
