/*
 * Lists preset effects, each with a short code and a display label. The label is built in the
 * constructor by translating the object name and inserting it into the translated pattern, and
 * toString returns it, so each preset displays under its translated label.
 */
package app.action3;

import app.ui13.GameBase;

public enum EffectPreset {
    BG_FILL_BLACK("BG/BLK", "BackgroundFillX[i18n]: Background Fill: {0}", "Black[i18n]: Black"),
    BG_FILL_WHILE("BG/WHT", "BackgroundFillX[i18n]: Background Fill: {0}", "White[i18n]: White"),
    FX_LINE_PIX_1("LINE.1", "LineAnimationXpx[i18n]: Line Animation: {0}", "1px"),
    FX_LINE_PIX_2("LINE.2", "LineAnimationXpx[i18n]: Line Animation: {0}", "2px"),
    FX_LINE_PIX_3("LINE.3", "LineAnimationXpx[i18n]: Line Animation: {0}", "3px");

    public final String code;
    public final String label;

    /**
     * Cached once, since values() returns a fresh array on each call.
     */
    public static final EffectPreset[] ALL = EffectPreset.values();

    EffectPreset(String nam, String pattern, String objectName) {
        code = nam;
        // Translation happens once, when the enum is initialised.
        label = GameBase.formatTranslated(pattern, GameBase.translate(objectName));
    }

    @Override
    public String toString() {
        return label;
    }

}
