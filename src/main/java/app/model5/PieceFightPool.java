package app.model5;

/** The pool of fighters that a crafting piece draws on. */
public final class PieceFightPool
{
	/** Fighters in the pool; negative while the pool is not set up. */
	public	int	count	;
}
