package app.model5;

/** Whether players see a piece; effects hide it and a reset shows it again. */
public final class PieceView
{
	public	boolean	visible	= true;

	/** Puts the view back to its start: the piece shows. */
	public final void resetView()
	{
		visible = true;
	}
}
