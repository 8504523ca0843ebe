/*
 * Four blend modes, each holding a label key; toString translates that key through the active
 * bundle for the current locale on every call, so the shown text follows locale changes.
 */
package app.frames;

import app.i18n.ActiveBundle;
import locale.AppLocale;

public enum BlendMode {
    DEF("default[i18n]: default"),
    ADD("additive[i18n]: additive"),
    ADD_COLOR("addColor[i18n]: add color"),
    ADD_SHADE("addShade[i18n]: add shade");

    public static final app.frames.BlendMode[] ALL = values();
    public final String label;

    BlendMode(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return ActiveBundle.current.translate(label, AppLocale.getCurrent());
    }
}
