package app.model5;

import app.codec.Ownership;

/** How a piece jumps: the mode tells whether it needs a jump target. */
public final class PieceJump
{
	public	Ownership	mode	;
}
