package app.model5;

/** Offsets of a piece along its timeline track, one per offset slot, and their direction. */
public final class PieceOffsetTable
{
	public	int[]	values		= new int[ 0 ];
	/** True when the offsets run backwards. */
	public	boolean	reversed	;
}
