package app.model5;

/** A teleport's bay: the model that it sends on. */
public final class PieceTelBay
{
	public	Model	lenModel	;
}
