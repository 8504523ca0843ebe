package app.model5;

/** The fuel of a piece: how much it holds, how much it lacks, and whether it takes fuel. */
public final class PieceFuel
{
	/** Fuel held. */
	public	int		level		;
	/** Fuel lacking to a full tank; 0 when the tank is full. */
	public	int		missing		;
	/** True when the piece takes fuel from others. */
	public	boolean	acceptsFuel	;
}
