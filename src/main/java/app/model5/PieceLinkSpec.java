package app.model5;

/** How the links of a linked piece may change. */
public final class PieceLinkSpec
{
	/** True when the links are locked in place. */
	public	boolean	locked	;
}
