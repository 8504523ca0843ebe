package app.model5;

/**
 * Standing traits of a piece that goals, targeting and the map read: how it moves and where it
 * may pass, which flags it may take or drop, and whether it can be switched, serviced or marked.
 */
public final class PieceTraits
{
	/** Moves on water. */
	public	boolean	naval		;
	/** May pass through caves. */
	public	boolean	cavePass	;
	/** Can be switched on and off by its owner. */
	public	boolean	toggleable	;
	/** May take a flag, or drop the flag it carries. */
	public	boolean	flagTake	;
	public	boolean	flagDrop	;
	/** Counts as a tactic tile for capture-and-hold goals. */
	public	boolean	tacticTile	;
	/** Can be served by resource effects. */
	public	boolean	serviceable	;
	/** Kept out of effects that are for enemies only. */
	public	boolean	exempt		;
	/** Picked first by targeting. */
	public	boolean	marked		;
}
