package app.model5;

import app.collect.ObjectSet;

/** A relay that an armed piece holds: whether it is switched on and working, its slots, and the portal kinds it links to. */
public final class PieceRelay
{
	public static final class Rules
	{
		/** Model kinds of the portals that the relay may link to. */
		public	final	ObjectSet	kinds	= new ObjectSet( 4 );
	}

	public	boolean			isEnabled	;
	public	boolean			isActive	;
	/** The pieces that the relay's slots hold; null in an empty slot. */
	public	final	Piece[]	slotArray	= new Piece[ 1 ];
	public	final	Rules	portalRules	= new Rules();
}
