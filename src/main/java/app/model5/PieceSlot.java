package app.model5;

/** The item slot of a piece with arms: whether an item sits in it. */
public final class PieceSlot
{
	public	Object	item	;

	public final boolean getItem()
	{
		return item != null;
	}
}
