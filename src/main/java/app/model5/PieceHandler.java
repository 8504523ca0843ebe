package app.model5;

import spawn.Squad;

/** The squad that a piece was spawned into, and the piece that leads it. */
public final class PieceHandler
{
	public	Squad	squad	;
	/** The piece that leads the squad; its notices run when a member leaves. */
	public	Piece	owner	;
	/** True when the piece answers triggers while it is in the squad. */
	public	boolean	triggerable	= true;

	public final boolean isDetachable()
	{
		return squad != null && owner != null;
	}

	public final boolean isTriggerable()
	{
		return triggerable;
	}
}
