package app.model5;

import app.codec.Notice;

/** What a piece is as a marching unit: its weight, the cargo it takes, and what it does on arrival. */
public final class PieceUnitSpec
{
	/** True when the unit carries troops on a march. */
	public	boolean		hasCargo		;
	/** Weight that the unit adds to a march's cargo. */
	public	int			troopWeight		;
	/** Cargo that the unit uses up per march. */
	public	int			cargoCost		;
	/** Model that the unit's march track is made for. */
	public	Model		trackOptions	;
	/** True when the unit is destroyed on arrival. */
	public	boolean		autoDestroy		;
	/** Notices run when the unit arrives. */
	public	Notice[]	onArriveNotices	;
}
