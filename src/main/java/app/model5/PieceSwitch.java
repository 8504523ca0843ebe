package app.model5;

/** One on-off setting of a piece (its harm, flag, perks, sticky placement). */
public final class PieceSwitch
{
	public	boolean	enabled	;
}
