package app.model5;

/** The piece that holds a buff, under the key that the holder's buffs are counted by. */
public final class PieceHolder
{
	public static final class Ref
	{
		/** Key of the holder; zero while the buff has none. */
		public	long	key	;
	}

	public	final	Ref		ref		= new Ref();
	/** The piece that holds the buff; null while none does. */
	public	Piece			piece	;

	/** True while the holder is still standing, with hit points left. */
	public final boolean getHpPercent()
	{
		return piece != null && piece.active && piece.combatant != null && piece.combatant.hp > 0;
	}
}
