/*
 * Holds the models a piece can produce, fetched by position or searched by equality.
 */
package app.model5;

import app.collect.ObjectList;

/** The models that a piece can produce. */
public final class PieceProduction
{
	public	final	ObjectList<Model>	items	= new ObjectList<>();

	public final Model itemAt( final int index )
	{
		return items.get( index );
	}

	public final boolean canProduce( final Model model )
	{
		// Linear scan comparing with equals, so an empty list answers false.
		for( int i = 0; i < items.size; i++ )
			if( items.get( i ).equals( model ) )
				return true;
		return false;
	}
}
