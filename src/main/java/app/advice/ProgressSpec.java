/*
 * Progress-bar spec whose factory reads and parses ten string keys and one boolean from the config
 * but keeps none of the results, returning a spec with variant 0. The variant alone decides which
 * key getType reports.
 */
package app.advice;

import app.collect.Config;
import app.scale.ScaleConfig;
import app.skin.AbstractStyleParser;
import app.skin.ThemeSkin;
import app.skin.Typed;
import app.ui12.MultiCallback;

/**
 * The data holder for the specifications.
 * This object is immutable.
 */
public final class ProgressSpec implements Typed {
    /**
     * Set only through the constructor; create passes 0, so created specs report FontKeys.fontKey.
     */
    public final int variant;

    public ProgressSpec(int variant) {
        this.variant = variant;
    }

    public static ProgressSpec create(ThemeSkin skin, Config conf, ScaleConfig scaling) {
        // Each key is read with null as the fallback, so absent keys reach the parsers as null.
        String padding = conf.getString("padding", null);
        String minimumSize = conf.getString("minimum", null);
        String background = conf.getString("background_view", null);
        String foreground = conf.getString("progressbar_view", null);
        String indicatorPlacing = conf.getString("overlay_placing", null);
        String indicatorPadding = conf.getString("overlay_padding", null);
        String indicatorBackground = conf.getString("overlay_view", null);
        String indicatorFont = conf.getString("overlay_font", null);
        String indicatorFontStyle = conf.getString("overlay_font_style", null);
        String indicatorFontColor = conf.getString("overlay_font_color", null);

        // The parsed values are not kept.
        AbstractStyleParser.parseInsets(padding);
        AbstractStyleParser.parsePoint(minimumSize);
        // Both view strings are parsed with the same scaling, as is overlay_view below.
        AbstractStyleParser.parseView(scaling, background);
        AbstractStyleParser.parseView(scaling, foreground);
        AbstractStyleParser.parsePlacement(indicatorPlacing);
        conf.getBoolean("overlay_placing_over", false);
        AbstractStyleParser.parseInsets(indicatorPadding);
        AbstractStyleParser.parseView(scaling, indicatorBackground);
        // overlay_font and overlay_font_style are combined by the skin rather than by
        // AbstractStyleParser.
        skin.parseTextSizeStyled(indicatorFont, indicatorFontStyle);
        AbstractStyleParser.parseIntOrDefault(indicatorFontColor);
        // Parsing still runs, so any exception a parser throws on malformed text propagates out of
        // create before this line is reached.
        return new ProgressSpec(0);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final MultiCallback getType() {
        // Variant 0 maps to fontKey and 1 to colorKey; any other value maps to ProgressKeys.KEY.
        switch (variant) {
            case 0:
                return FontKeys.fontKey;
            case 1:
                return FontKeys.colorKey;
            default:
                return ProgressKeys.KEY;
        }
    }
}
