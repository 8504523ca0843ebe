/*
 * Lists the three ways GfxSprite.run turns a sprite texture into a drawable. toString localizes
 * each label through ActiveBundle for the current locale, and VALUES holds the constants in
 * declaration order.
 */
package game.sfx;

import locale.AppLocale;
import app.i18n.ActiveBundle;
import app.inventory.TypedSerializer;

public enum PictureType {

	PICT("Pict"),
	PICT_PADDED("PictPadded"),
	BEAM("Beam");
	
	public static final TypedSerializer NAME_MAP = new TypedSerializer(14);
	
	public static final PictureType[] VALUES = PictureType.values();
	
	public final String label;
	
	private PictureType(String label) {
		this.label = label;
	}
	
	@Override
	public final String toString() {
		return ActiveBundle.current.localize(label, AppLocale.getCurrent());
	}
	
}
