/*
 * Pairs a packed int color with a name key; toString shows that name translated for the current
 * locale.
 */
package app.palette;

import locale.AppLocale;

import app.i18n.ActiveBundle;

public final class ColorTone {
    public int color;
    public String name;

    public static ColorTone of(int tint, String name) {
        ColorTone obj = new ColorTone();
        obj.color = tint;
        obj.name = name;
        return obj;
    }

    @Override
    public String toString() {
        AppLocale locale = AppLocale.getCurrent();
        return ActiveBundle.instance.translate(name, locale);
    }

}
