/*
 * Three alert levels, each with a short id and a display key. toString translates that key through
 * the active bundle for the locale current at call time.
 */
package game;

import app.i18n.ActiveBundle;
import app.pair.ObjectCodec;
import locale.AppLocale;

public enum AlertLevel {

	BASE("Base", "AlertTypeBase[i18n]: Base"),
	HIGH("High", "AlertTypeHigh[i18n]: High"),
	HIGH_LARGE("HighLarge", "AlertTypeHighLarge[i18n]: High & Large");

	public static final ObjectCodec cache = new ObjectCodec(23);
	/**
	 * Holds one copy of values(), so callers can index the levels without getting a new array each
	 * time.
	 */
	public static final AlertLevel[] levels = AlertLevel.values();

	public final String id;
	public final String name;

	AlertLevel(String id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public final String toString() {
		AppLocale locale = AppLocale.getCurrent();
		return ActiveBundle.current.translate(this.name, locale);
	}
}
