package app.model5;

/** Guidance of a moving armed piece toward its target. */
public final class PieceGuidance
{
	/** True while the piece is guided. */
	public	boolean	active		;
	/** True while the guidance is jammed. */
	public	boolean	suppressed	;
	/** Square of the distance within which the guidance holds, in world units. */
	public	long	rangeSq		;

	public final boolean isSuppressed()
	{
		return suppressed;
	}
}
