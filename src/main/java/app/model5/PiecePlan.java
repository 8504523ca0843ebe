package app.model5;

/** The plan that a bot follows with a piece. */
public final class PiecePlan
{
	/** True when the plan is ready to run. */
	public	boolean	ready	;

	/** True when the plan may not change. */
	public	boolean	locked	;
}
