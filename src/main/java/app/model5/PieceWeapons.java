package app.model5;

/** The weapon slots of an armed piece, and whether it fights from afar. */
public final class PieceWeapons
{
	public static final class Slot
	{
		/** True while no weapon sits in the slot. */
		public	boolean	empty	= true;
	}

	public	final	Slot[]	slots	= { new Slot() };
	public	boolean			ranged	;
}
