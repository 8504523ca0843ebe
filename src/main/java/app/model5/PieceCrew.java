package app.model5;

import actor.Actor;
import app.collect.ObjectList;

/** The crew of a manned piece: the player whose troops man it and the models it takes as crew. */
public final class PieceCrew
{
	/** The models that may crew the piece. */
	public static final class Roster
	{
		public	final	ObjectList<Model>	members	= new ObjectList<>();
	}

	/** The player whose troops man the piece; null while it is unmanned. */
	public	Actor			owner	;
	public	final	Roster	roster	= new Roster();

	/** True when the member's model may crew the piece. */
	public final boolean admits( final Piece member )
	{
		return roster.members.contains( member.model );
	}

	/** True when the troop is the player who mans the piece. */
	public final boolean includes( final Actor troop )
	{
		return owner != null && owner.equals( troop );
	}
}
