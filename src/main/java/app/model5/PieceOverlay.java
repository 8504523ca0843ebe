package app.model5;

import app.codec.TargetRef;

/** The overlay that a piece shows, pointing at its target. */
public final class PieceOverlay
{
	public	final	TargetRef	target	= TargetRef.create();
}
