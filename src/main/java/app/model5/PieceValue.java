package app.model5;

/**
 * One whole-number figure of a piece that the world keeps and changes in place: its harm, level,
 * speed, timeline offset, order target, ticks of a cooldown or amount of a reserve.
 */
public final class PieceValue
{
	public	int	value	;
}
