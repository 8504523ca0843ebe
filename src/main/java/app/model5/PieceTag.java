package app.model5;

/** The tag that a piece shows: the tag's id, its level and how much of it is filled. */
public final class PieceTag
{
	public	int		id		;
	/** Level of the tag, -100 to 100; the sign tells its side. */
	public	byte	level	;

	public final int tagId()
	{
		return id;
	}

	/** The level's magnitude, as a percent. */
	public final int percent()
	{
		return Math.abs( level );
	}
}
