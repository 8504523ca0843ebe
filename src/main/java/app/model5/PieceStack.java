package app.model5;

/** The stack that a limited piece draws from. */
public final class PieceStack
{
	/** Items left in the stack. */
	public	int	count	;
}
