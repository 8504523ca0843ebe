package app.model5;

import app.collect.ObjectList;

/** The power wires of a piece: the nodes it is linked to, and how much of its power comes through. */
public final class PieceWires
{
	public static final class Links
	{
		public	final	ObjectList<Piece>	nodes	= new ObjectList<>();

		/** Links the node once; a node already linked is kept unless it is to be replaced. */
		public final void attach( final Piece node , final boolean replace )
		{
			if( replace )
				nodes.clear();
			for( int i = 0; i < nodes.size; i++ )
				if( nodes.get( i ) == node )
					return;
			nodes.add( node );
		}
	}

	public	final	Links	links	= new Links();
	/** Percent of the piece's power need that the wires bring. */
	public	byte			percent	;
}
