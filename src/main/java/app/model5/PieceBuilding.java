package app.model5;

/** The building of a structure piece: whether it stands concealed from other players' maps. */
public final class PieceBuilding
{
	public	boolean	concealed	;
}
