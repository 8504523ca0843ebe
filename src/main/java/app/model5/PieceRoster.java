package app.model5;

import app.collect.ObjectList;

/** The troops that a piece carries and how they behave: passive, marked, regenerated, moved. */
public final class PieceRoster
{
	public	final	ObjectList<Piece>	troops	= new ObjectList<>();
	/** True when the troops hold back from attacking. */
	public	boolean		passive		;
	/** True when the troops are marked for their player. */
	public	boolean		marked		;
	/** True when lost troops are made again. */
	public	boolean		regenerate	;
	/** Whether the troops move when they enter; null follows the model's default. */
	public	Boolean		moveOnEnter	;

	/** The troop in the slot, or null when the slot is empty. */
	public final Piece getTroopAt( final int slot )
	{
		return slot >= 0 && slot < troops.size ? troops.get( slot ) : null;
	}
}
