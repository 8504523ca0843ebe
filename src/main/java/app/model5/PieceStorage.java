package app.model5;

import app.collect.ObjectSet;

/** The items that a piece stores. */
public final class PieceStorage
{
	public	final	ObjectSet	contents	= new ObjectSet( 8 );
}
