/*
 * Lists the text rendering modes, each with a one-letter code, a label and a flag telling whether
 * the mode uses a signed distance field.
 */
package app.font;

import app.i18n.ActiveBundle;
import locale.AppLocale;

/** available SDF/rendering modes */
public enum RenderMode {
    SMOOTH('S', "Smooth", false),
    SMOOTH_SDF('D', "Smooth/SDF", true),
    SMOOTH_SDF_DENSE('C', "Smooth/CSDF", true),
    SMOOTH_SDF_MULTI('M', "Smooth/MSDF", true),
    PIXELY('P', "Pixely", false);

    public static final RenderMode[] VALUES = RenderMode.values();
    public final char code;
    public final boolean sdf;
    public final String label;


    RenderMode(char code, String label, boolean sdf) {
        this.code = code;
        this.label = label;
        this.sdf = sdf;
    }

    /**
     * The label is translated again on every call, using the current locale, so the displayed name
     * follows locale changes; code and sdf are never translated.
     */
    @Override
    public final String toString() {
        var locale = AppLocale.getCurrent();
        return ActiveBundle.instance.translate(label, locale);
    }

}
