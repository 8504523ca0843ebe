package app.model5;

/** Build rules of a piece: whether it takes orders while it is built. */
public final class PieceBuildRules
{
	public	boolean	noOrders	;
	/** True when orders are held back until the build is done. */
	public	boolean	holdOrders	;

	public final boolean restrictsOrders()
	{
		return noOrders || holdOrders;
	}
}
