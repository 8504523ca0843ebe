/*
 * View styling built from config: create reads nine string keys, parses each and passes the
 * results to the constructor in order. Every instance reports CaptionPainter.KEY as its type.
 */
package app.advice;

import app.font.Alignment;
import app.font.FontMetrics;
import app.collect.Config;
import app.geometry.Insets;
import app.geometry.Placement;
import app.geometry2.Size;
import app.pixel.Canvas;
import app.scale.ScaleConfig;
import app.skin.AbstractStyleParser;
import app.skin.ThemeSkin;
import app.skin.Typed;
import app.ui12.MultiCallback;

/**
 * The data holder for the specifications.
 * This object is immutable.
 */
public final class ViewSpec implements Typed {
    public final Insets padding;
    public final Size minimum;
    public final FontMetrics font;
    public final int fontColor;
    public final Alignment justifyX, justifyY;
    public final Canvas view;
    public final Placement viewPlacing;

    public ViewSpec(Insets padding, Size minimum, FontMetrics font, int fontColor, Alignment justifyX, Alignment justifyY, Canvas view, Placement viewPlacing) {
        this.padding = padding;
        this.minimum = minimum;
        this.font = font;
        this.fontColor = fontColor;
        this.justifyX = justifyX;
        this.justifyY = justifyY;
        this.view = view;
        this.viewPlacing = viewPlacing;
    }

    public static ViewSpec create(ThemeSkin skin, Config conf, ScaleConfig scaling) {
        // Absent keys fall back to null, which each parser then receives.
        String padding = conf.getString("padding", null);
        String minimumSize = conf.getString("minimum", null);
        String font = conf.getString("font", null);
        String fontStyle = conf.getString("font_style", null);
        String fontColor = conf.getString("font_color", null);
        String fontJustifyX = conf.getString("font_justify_x", null);
        String fontJustifyY = conf.getString("font_justify_y", null);
        String view = conf.getString("view", null);
        String viewPlacing = conf.getString("view_placing", null);

        Insets arg0 = AbstractStyleParser.parseInsets(padding);
        Size arg1 = AbstractStyleParser.parsePoint(minimumSize);
        // font and font_style are combined by the skin into one FontMetrics, unlike the static
        // parsers used for the rest.
        FontMetrics arg2 = skin.parseTextSizeStyled(font, fontStyle);
        int arg3 = AbstractStyleParser.parseIntOrDefault(fontColor);
        // Both justify keys go through the same parser and fill justifyX and justifyY
        // respectively.
        Alignment arg4 = AbstractStyleParser.parseJustify(fontJustifyX);
        Alignment arg5 = AbstractStyleParser.parseJustify(fontJustifyY);
        // view is the one value here parsed with the scaling configuration.
        Canvas arg6 = AbstractStyleParser.parseView(scaling, view);
        // view_placing is parsed inline as the last argument, after all others; a parser exception
        // anywhere aborts create with no spec built.
        return new ViewSpec(arg0, arg1, arg2, arg3, arg4, arg5, arg6, AbstractStyleParser.parsePlacement(viewPlacing));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final MultiCallback getType() {
        // The key is fixed for the class, independent of any field value.
        return CaptionPainter.KEY;
    }
}
