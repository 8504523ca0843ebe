package app.model5;

import app.codec.Zone;

/** The template that a piece was laid out from: the zones it marks and its standing flags. */
public final class PieceTemplate
{
	/** Flags of the template. */
	public static final class Flags
	{
		/** True when the piece may not be destroyed by a trigger. */
		public	boolean	permanent	;
	}

	public	Zone[]			zones	= new Zone[ 0 ];
	public	final	Flags	flags	= new Flags();
}
