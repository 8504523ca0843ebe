package app.model5;

/** The trigger that a piece fires. */
public final class PieceTrigger
{
	/** Charges left; the trigger fires while at least one is left. */
	public	int	charges	;

	/** True while at least one charge is left. */
	public final boolean isArmed()
	{
		return charges >= 1;
	}
}
