package app.model5;

import spawn.Squad;

/** The spawn zone that a piece belongs to: the squad that spawned it and the zone's depth. */
public final class PieceZone
{
	public	Squad	squad	;
	/** Depth of the zone in world units. */
	public	int		depth	;
}
