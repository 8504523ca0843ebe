/*
 * Stores six canvases indexed by AiDifficulty ordinal; isUnit requires UNIT ids to carry a Suid
 * value, and the cast fails otherwise.
 */
package game2;

import app.account.UserId;

import app.account.UserType;

import app.ids.Suid;

import app.pixel.Canvas;

public abstract class UnitTypeCheck {

	public static final Canvas[] ruleCache = new Canvas[6];
	
	public static boolean isUnit(final UserId id) {
		return id != null && id.getType() == UserType.UNIT && ((Suid)id.value).isMaxNode();
    }
	
}
