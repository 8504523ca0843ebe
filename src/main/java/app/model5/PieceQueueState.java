package app.model5;

import ai.scoring.ChainScore;
import app.collect.ObjectList;

/** The production queue of a piece that forges: whether it is blocked, and the models in it. */
public final class PieceQueueState
{
	public	boolean	blocked	;
	public	final	ObjectList<Model>	models	= new ObjectList<>();

	/** True when the queue holds a model of any of the groups. */
	public final boolean producesAny( final ChainScore[] groups )
	{
		for( final ChainScore group : groups )
			for( int i = 0; i < models.size; i++ )
				if( group.chain.contains( models.get( i ) ) )
					return true;
		return false;
	}
}
