package app.model5;

/** Ticks until a piece may use its ability again; 0 when it may, negative while it is held. */
public final class PieceCooldown
{
	public	int	ticks	;
}
