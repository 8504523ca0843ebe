/*
 * Six amount levels from none to very much, each a percentage (0, 25, 50, 100, 200, 400) with a
 * translatable label; toString translates the label for the current locale on every call, so the
 * text follows locale changes.
 */
package app.mapgen;

import app.i18n.ActiveBundle;
import locale.AppLocale;

public enum Amount {

	NONE(0, "none[i18n]: none"),
	FEW_VERY(25, "veryfew[i18n]: very few"),
	FEW(50, "few[i18n]: few"),
	STANDARD(100, "standard[i18n]: standard"),
	MUCH(200, "much[i18n]: much"),
	MUCH_VERY(400, "verymuch[i18n]: very much");

	/**
	 * Cached once because values() builds a fresh array on each call; this one array is shared by
	 * all readers.
	 */
	public static final Amount[] VALUES = Amount.values();

	public final int percent;
	public final String label;

	private Amount(final int percent, final String label) {
		this.percent = percent;
		this.label = label;
	}

	public final boolean isNone() {
		return this == NONE;
	}

	@Override
	public final String toString() {
		final AppLocale locale = AppLocale.getCurrent();
		return ActiveBundle.current.translate(this.label, locale);
	}

}
