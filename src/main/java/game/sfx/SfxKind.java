/*
 * Two sound categories, each pairing a code with a label that toString translates into the current
 * locale on every call; allValues caches values() once.
 */
package game.sfx;

import app.i18n.ActiveBundle;
import app.inventory.TypedSerializer;
import locale.AppLocale;

public enum SfxKind {
	MUSIC("Music", "Music[i18n]: Music"), //$NON-NLS-1$ //$NON-NLS-2$
	SOUND("Sound", "SoundFX[i18n]: Sound FX"), //$NON-NLS-1$ //$NON-NLS-2$
	;

	private SfxKind(String code_, String label_) {
		code = code_;
		label = label_;
	}

	public static final TypedSerializer cache = new TypedSerializer(16);

	public static final SfxKind[] allValues = SfxKind.values();
	public final String code;

	public final String label;

	@Override
	public final String toString() {
		AppLocale locale_ = AppLocale.getCurrent();

		return ActiveBundle.instance.translate(label, locale_);
	}
}
