package app.model5;

/** How a piece cloaks. */
public final class PieceCloakSpec
{
	/** Cloak mode; 0 when the piece does not cloak. */
	public	int	mode	;
}
