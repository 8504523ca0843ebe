package app.model5;

/** The link of a linked piece: the piece it is linked to, its slot there, and its state. */
public final class PieceLink
{
	/** The piece that this one is linked to; null when it is linked to none. */
	public	Piece	target	;
	/** Slot of the link on its target; negative while the link holds no slot. */
	public	int		index	= -1;
	/** True while the link carries. */
	public	boolean	active	;
	/** True when the link holds the piece in place. */
	public	boolean	locked	;
}
