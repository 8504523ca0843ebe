package app.model5;

/** What a maker may still do to a piece: the piece is modified or deleted by its mount value. */
public final class PieceMaker
{
	public	final	Piece	piece	;
	/** True while the piece is locked against makers. */
	public	boolean			locked	;

	public PieceMaker( final Piece piece_ )
	{
		piece = piece_ ;
	}

	public final boolean canModify()
	{
		return !locked && !piece.mount.isDeleting();
	}

	public final boolean canDelete()
	{
		return !locked && !piece.mount.isModding();
	}
}
