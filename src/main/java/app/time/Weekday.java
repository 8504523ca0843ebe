/*
 * Weekdays from Monday to Sunday in the index order DateFormat.dayOfWeek returns; each label also
 * serves as its translation key.
 */
package app.time;

import app.i18n.ActiveBundle;
import locale.AppLocale;
import text.markup.StringUtils;

public enum Weekday {
	MON("Monday[i18n]: Monday"),
	TUE("Tuesday[i18n]: Tuesday"),
	WED("Wednesday[i18n]: Wednesday"),
	THU("Thursday[i18n]: Thursday"),
	FRI("Friday[i18n]: Friday"),
	SAT("Saturday[i18n]: Saturday"),
	SUN("Sunday[i18n]: Sunday");

	public static final Weekday[] VALUES = values();

	public final String shortName;
	public final String label;

	Weekday(String label) {
		// First three label chars upper-cased, e.g. MON; used untranslated for the {WWW} token.
		this.shortName = StringUtils.toUpperString(label.substring(0, 3));
		this.label = label;
	}

	public final String toString() {
		AppLocale locale = AppLocale.getCurrent();
		return ActiveBundle.current.translate(this.label, locale);
	}
}
