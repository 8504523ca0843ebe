package app.codec;

import app.collect.SerialCodec;
import locale.AppLocale;

/**
 * Ownership mode, looked up by its label.
 */
public enum Ownership {

	/**
	 * Label plus flags isUser, isFirm, isNeed; the NEED variants pair with a USER or FIRM flag.
	 */
	SELF("Self", false, false, false),
	USER("User", true, false, false),
	USER_NEED("UserNeed", true, false, true),
	FIRM("Firm", false, true, false),
	FIRM_NEED("FirmNeed", false, true, true);

	public static final SerialCodec LOOKUP = new SerialCodec(26);
	public static final Ownership[] VALUES = values();
	/** Label used for lookup and display. */
	public final String label;
	/** True for USER and USER_NEED. */
	public final boolean isUser;
	/** True for FIRM and FIRM_NEED. */
	public final boolean isFirm;
	/** True for USER_NEED and FIRM_NEED. */
	public final boolean isNeed;
	/** True for every mode but SELF: the unit's own side is not the only one it goes by. */
	public final boolean enabled;

	Ownership(String label, boolean isUser, boolean isFirm, boolean isNeed) {
		this.label = label;
		this.isUser = isUser;
		this.isFirm = isFirm;
		this.isNeed = isNeed;
		this.enabled = isUser || isFirm;
	}

	/**
	 * Resolve the case-insensitive label for an {@link Ownership}.
	 *
	 * @param ownership the label
	 * @return the matching {@link Ownership} value or {@code null}
	 */
	public static Ownership fromLabel(String ownership) {
		int i = 0;
		while (i < VALUES.length) {
			// A null label matches nothing, so the result is null.
			if (VALUES[i].label.equalsIgnoreCase(ownership)) {return VALUES[i];}
			i++;
		}
		return null;
	}

	public final String getLabel() { return label; }

	@Override public final String toString() { AppLocale locale = AppLocale.getCurrent(); return label; }
}
