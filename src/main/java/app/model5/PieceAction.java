package app.model5;

/** The action that a fixed piece takes when it is targeted: taken while charges are left. */
public final class PieceAction
{
	public	int	charges	;

	/** Takes the action, using up a charge; false when none is left. */
	public final boolean applyAction()
	{
		if( charges <= 0 )
			return false;
		charges--;
		return true;
	}
}
