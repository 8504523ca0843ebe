package app.model5;

/** The protection of a piece: its rules may lock it against removal. */
public final class PieceProtection
{
	public static final class Rules
	{
		public	boolean	locked	;
	}

	public	final	Rules	rules	= new Rules();
}
