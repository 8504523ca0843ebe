/*
 * Four quality levels in ascending declaration order, each with a translation key that toString
 * resolves in the current locale on every call.
 */
package ui.level;

import app.i18n.ActiveBundle;

import locale.AppLocale;

public enum QualityLevel {
    LOW("Low[i18n]: Low"),
    MEDIUM("Medium[i18n]: Medium"),
    QUARTILE("Quartile[i18n]: Quartile"),
    HIGH("High[i18n]: High"),
    ;

	public final String label;

	QualityLevel(String label) {
        this.label = label;
    }
	
	@Override
	public final String toString() {
        AppLocale locale = AppLocale.getCurrent();
        return ActiveBundle.INSTANCE.translate(label, locale);
    }
}
