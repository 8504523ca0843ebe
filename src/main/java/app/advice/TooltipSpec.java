/*
 * Holds the style values that TooltipRenderer copies in its constructor: font, text color, box
 * width, two horizontal offsets, four paddings and four corner canvases. create builds one from
 * named settings in a Config, resolving the font through the ThemeSkin and the canvases with the
 * ScaleConfig. getType reports TooltipRenderer.TYPE_KEY, the key TooltipRenderer looks up before
 * casting the result to this class.
 */
package app.advice;

import app.collect.Config;
import app.font.FontMetrics;
import app.pixel.Canvas;
import app.scale.ScaleConfig;
import app.skin.AbstractStyleParser;
import app.skin.ThemeSkin;
import app.skin.Typed;
import app.ui12.MultiCallback;

public final
class TooltipSpec implements Typed {

    public final FontMetrics font;
    public final int fontColor;

    public final int width;
    public final int offsetLeft;
    public final int offsetRight;

    public final int padLeft;
    public final int padRight;
    public final int padStartY;
    public final int padEndY;

    public final Canvas viewTopLeft;
    public final Canvas viewTopRight;
    public final Canvas viewBottomLeft;
    public final Canvas viewBottomRight;

    /**
     * Many parameters share a type, so a swapped argument compiles silently. padTopY and
     * padBottomY are stored as padStartY and padEndY, which TooltipRenderer adds above and below
     * the text body.
     */
    public TooltipSpec(
        final FontMetrics font,
        final int color,
        final int width,
        final int offsetLeft,
        final int offsetRight,
        final int padLeft,
        final int padRight,
        final int padTopY,
        final int padBottomY,
        final Canvas viewTopLeft,
        final Canvas viewTopRight,
        final Canvas viewBottomLeft,
        final Canvas viewBottomRight) {
        this.font = font;
        this.fontColor = color;
        this.width = width;
        this.offsetLeft = offsetLeft;
        this.offsetRight = offsetRight;
        this.padLeft = padLeft;
        this.padRight = padRight;
        this.padStartY = padTopY;
        this.padEndY = padBottomY;
        this.viewTopLeft = viewTopLeft;
        this.viewTopRight = viewTopRight;
        this.viewBottomLeft = viewBottomLeft;
        this.viewBottomRight = viewBottomRight;
    }

    @Override
    public final MultiCallback getType() {
        return TooltipRenderer.TYPE_KEY;
    }

    // ------------------------------------------------------------------------
    //                                factories
    // ------------------------------------------------------------------------

    public static
    TooltipSpec create(
        final ThemeSkin refs,
        final Config constants,
        final ScaleConfig sizing) {
        final FontMetrics font;
        {
            final String s1 = constants.getString(
                "tooltip_font", null);
            final String s2 = constants.getString(
                "tooltip_font_style", null);
            // The font name and style are read as two separate strings and resolved together by
            // the skin.
            font = refs.resolveFont(s1, s2);
        }
        final int color;
        {
            final String value = constants.getString(
                "tooltip_font_color", null);
            color = AbstractStyleParser.parseIntOrDefault(value);
        }
        // Key mapping: tooltip_width gives width, tooltip_offset_l and _r give offsetLeft and
        // offsetRight, tooltip_pad_l and _r give padLeft and padRight, and tooltip_pad_ys and _yl
        // give padStartY and padEndY. tooltip_view_tl, _tr, _bl and _br give the four corner
        // canvases in that order.
        return new TooltipSpec(
            font, color,
            constants.getInt(0, "tooltip_width"),
            constants.getInt(0, "tooltip_offset_l"),
            constants.getInt(0, "tooltip_offset_r"),
            constants.getInt(0, "tooltip_pad_l"),
            constants.getInt(0, "tooltip_pad_r"),
            constants.getInt(0, "tooltip_pad_ys"),
            constants.getInt(0, "tooltip_pad_yl"),

            AbstractStyleParser.parseView(sizing,
                constants.getString(
                    "tooltip_view_tl", null)),
            AbstractStyleParser.parseView(sizing,
                constants.getString(
                    "tooltip_view_tr", null)),
            AbstractStyleParser.parseView(sizing,
                constants.getString(
                    "tooltip_view_bl", null)),
            AbstractStyleParser.parseView(sizing,
                constants.getString(
                    "tooltip_view_br", null)));
    }
}
