package app.model5;

/** The direction that a piece's weapon points in. */
public final class PieceWeaponDirection
{
	/** True when the weapon aims on its own. */
	public	boolean	autoAim	;

	/** Angle that the weapon fires at, in degrees. */
	public	short	fireAngle	;
}
