package app.model5;

/** Boarding state of a moving piece: locked while it boards and may not be picked. */
public final class PieceBoardingState
{
	public	boolean	locked	;

	public final boolean isLocked()
	{
		return locked;
	}
}
