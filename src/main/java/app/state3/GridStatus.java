package app.state3;

/**
 * How a piece's power grid stands: shortage is the power the grid's users draw beyond what it
 * supplies, 0 when it is fully powered.
 */
public final class GridStatus {
	public int shortage;
}
