package app.codec;

import app.collect.SerialCodec;
import app.i18n.ActiveBundle;
import locale.AppLocale;

/**
 * Movement mode, looked up by its label and shown translated.
 */

public enum Movement {
	NONE("None", true),
	FALL("Fall", true),
	RISE("Rise", true),
	SOAR("Soar", true),
	BEAM("Beam", true),
	LINE("Line", true),
	FLAT("Flat", true),
	ARCH("Arch", true),
	SEEK("Seek", false),
	NUKE("Nuke", false),
	WARP("Warp", false),
	STAY("Stay", true),
	BLOW("Blow", true),
	BIRD("Bird", true),
	FISH("Fish", true),
	CAST("Cast", true),
	PATH("Path", false),
	SPIN("Spin", true);

	public static final SerialCodec LOOKUP = new SerialCodec(24);

	/**
	 * SCALE is 100 times Vec3i.scale.
	 */
	public static final int SCALE = Vec3i.scale * 100;

	public static final Movement[] VALUES = values();

	public final int index;
	public final String label;

	public final boolean isSolid;

	/**
	 * Resolve the case-insensitive label for a {@link Movement}. A null label or {@code .} gives {@code null}.
	 *
	 * @param vertical the label
	 * @return the matching {@link Movement} value or {@code null}
	 */
	public static Movement fromLabel(String vertical) {
		// A null label and "." both give null; matching ignores case.
		if (vertical != null && !".".equals(vertical)) for (int i = 0; i < VALUES.length; i++) {
			if (VALUES[i].label.equalsIgnoreCase(vertical)) return VALUES[i];
		}
		return null;
	}

	Movement(String label, boolean isSolid) {
		this.index = this.ordinal();
		this.label = label;
		this.isSolid = isSolid;
	}

	/**
	 * Translates the label for the current locale, unlike the other enums, which return the raw
	 * label.
	 */
	@Override public final String toString() { AppLocale locale = AppLocale.getCurrent(); return ActiveBundle.current.translate(label, locale); }
}
