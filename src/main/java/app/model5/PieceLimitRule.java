package app.model5;

/** The rule that limits a limited piece's counter. */
public final class PieceLimitRule
{
	/** True when a full counter does not stop the piece. */
	public	boolean	unlimited	;
}
