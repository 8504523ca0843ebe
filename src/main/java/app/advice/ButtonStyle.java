/*
 * Holds the fixed look of a button: shared padding, minimum size, gapping, two fonts, alignment
 * and a handle taken from the parser, then a color, a text offset and an image slice for each of
 * seven states. fromStyleSheet reads keys from a Config through an AbstractStyleParser. It cuts
 * one view image into seven equal columns, one per state, and passes them in the order the
 * constructor takes them. The spec-based constructor copies the same fields from a
 * ButtonStyleSpec. getType reports InputRenderer.TYPE as the style's type key.
 */
package app.advice;

import app.collect.Config;
import app.scale.ScaleConfig;
import app.atlas.ManagedRegion;
import app.skin.AbstractStyleParser;
import app.skin.Typed;
import app.ui12.MultiCallback;
import app.font.FontMetrics;
import app.pixel.Canvas;
import audio.volume.AudioSource;
import app.geometry.Insets;
import app.geometry2.Size;
import app.geometry.Gapping;
import app.geometry.Alignment;

/**
 * Button style read from a style sheet.
 * Holds padding, fonts and alignment plus, for each of seven states,
 * a font color, a text offset and a slice of the view image.
 */
public final class ButtonStyle implements Typed {

	public final Insets padding;
	/**
	 * Read from the "minimum" key through parsePoint.
	 */
	public final Size minimumSize;
	public final Gapping gapping;
	/**
	 * Not read from the sheet; fromStyleSheet takes it from parser.getAnimationH().
	 */
	public final AudioSource graphics;
	/**
	 * Both fonts use the same "font" key; only the style key differs ("font_style" and
	 * "font_style_f").
	 */
	public final FontMetrics normalFont, focusFont;
	public final Alignment alignment;
	/**
	 * Normal state: color from font_color_n, offset from offset_n, image from column 0 of the
	 * sliced view.
	 */
	public final int normalColor;
	public final Size normalOffset;
	public final Canvas normalView;
	/**
	 * Normal focused state: keys with suffix nf, image column 1.
	 */
	public final int focusColor;
	public final Size focusOffset;
	public final Canvas focusView;
	/**
	 * Ready state: keys with suffix r, image column 2.
	 */
	public final int readyColor;
	public final Size readyOffset;
	public final Canvas readyView;
	/**
	 * Ready focused state: keys with suffix rf, image column 3.
	 */
	public final int readyFocusColor;
	public final Size readyFocusOffset;
	public final Canvas readyFocusView;
	/**
	 * Pressed state: keys with suffix p, image column 4.
	 */
	public final int pressedColor;
	public final Size pressedOffset;
	public final Canvas pressedView;
	/**
	 * Pressed focused state: keys with suffix pf, image column 5.
	 */
	public final int pressedFocusColor;
	public final Size pressedFocusOffset;
	public final Canvas pressedFocusView;
	/**
	 * Disabled state: keys with suffix d, image column 6.
	 */
	public final int disabledColor;
	public final Size disabledOffset;
	public final Canvas disabledView;

    /** A style with the values of the given spec. */
    public ButtonStyle(skin.ButtonStyleSpec spec) {
        // Passes the spec's fields on in the same order as the full constructor's parameters.
        this(spec.padding, spec.minimumSize, spec.gapping, spec.graphics, spec.normalFont, spec.focusFont, spec.alignment, spec.normalColor, spec.normalOffset, spec.normalView, spec.focusColor, spec.focusOffset, spec.focusView, spec.readyColor, spec.readyOffset, spec.readyView, spec.readyFocusColor, spec.readyFocusOffset, spec.readyFocusView, spec.pressedColor, spec.pressedOffset, spec.pressedView, spec.pressedFocusColor, spec.pressedFocusOffset, spec.pressedFocusView, spec.disabledColor, spec.disabledOffset, spec.disabledView);
    }

    /**
     * Stores every argument as given, with no checks or defaults.
     */
    public ButtonStyle(Insets padding, Size minimumSize, Gapping gapping, AudioSource graphics, FontMetrics normalFont, FontMetrics focusFont, Alignment alignment, int normalColor, Size normalOffset, Canvas normalView, int focusColor, Size focusOffset, Canvas focusView, int readyColor, Size readyOffset, Canvas readyView, int readyFocusColor, Size readyFocusOffset, Canvas readyFocusView, int pressedColor, Size pressedOffset, Canvas pressedView, int pressedFocusColor, Size pressedFocusOffset, Canvas pressedFocusView, int disabledColor, Size disabledOffset, Canvas disabledView) {
        this.padding = padding;
        this.minimumSize = minimumSize;
        this.gapping = gapping;
        this.graphics = graphics;
        this.normalFont = normalFont;
        this.focusFont = focusFont;
        this.alignment = alignment;
        this.normalColor = normalColor;
        this.normalOffset = normalOffset;
        this.normalView = normalView;
        this.focusColor = focusColor;
        this.focusOffset = focusOffset;
        this.focusView = focusView;
        this.readyColor = readyColor;
        this.readyOffset = readyOffset;
        this.readyView = readyView;
        this.readyFocusColor = readyFocusColor;
        this.readyFocusOffset = readyFocusOffset;
        this.readyFocusView = readyFocusView;
        this.pressedColor = pressedColor;
        this.pressedOffset = pressedOffset;
        this.pressedView = pressedView;
        this.pressedFocusColor = pressedFocusColor;
        this.pressedFocusOffset = pressedFocusOffset;
        this.pressedFocusView = pressedFocusView;
        this.disabledColor = disabledColor;
        this.disabledOffset = disabledOffset;
        this.disabledView = disabledView;
    }

    public static ButtonStyle fromStyleSheet(AbstractStyleParser parser, Config s, ScaleConfig view) {
		// The view must be a ManagedRegion, or the cast throws ClassCastException. Each state gets
		// one seventh of the region width by integer division. Example: regionWidth 700 gives
		// slice 100, so column 3 starts at x 300. With 703 the last 3 pixels belong to no state.
		int slice = ((ManagedRegion) view).regionWidth / 7;

		// Every key is read with a null default, so absent keys reach the parser as null. The
		// argument order must match the constructor exactly, because the parameters of each state
		// share types and a swap would still compile.
		return new ButtonStyle(parser.parseInsets(s.getString("padding", null)),
			parser.parsePoint(s.getString("minimum", null)),
			parser.parseCount(s.getString("gapping", null)),
			parser.getAnimationH(),
			parser.parseTextSizeStyled(s.getString("font", null), s.getString("font_style", null)),
			parser.parseTextSizeStyled(s.getString("font", null), s.getString("font_style_f", null)),
			parser.parseAlign(s.getString("align", null)),

			// Normal
			parser.parseIntOrDefault(s.getString("font_color_n", null)),
			parser.parseOffset(s.getString("offset_n", null)),
			parser.parseViewSpec(view, s.getString("view", null), 0, 0, slice,
				((ManagedRegion) view).regionHeight),

			// Normal focus
			parser.parseIntOrDefault(s.getString("font_color_nf", null)),
			parser.parseOffset(s.getString("offset_nf", null)),
			parser.parseViewSpec(view, s.getString("view", null), slice, 0, slice,
				((ManagedRegion) view).regionHeight),

			// Ready
			parser.parseIntOrDefault(s.getString("font_color_r", null)),
			parser.parseOffset(s.getString("offset_r", null)),
			parser.parseViewSpec(view, s.getString("view", null), slice * 2, 0, slice,
				((ManagedRegion) view).regionHeight),

			// Ready focus
			parser.parseIntOrDefault(s.getString("font_color_rf", null)),
			parser.parseOffset(s.getString("offset_rf", null)),
			parser.parseViewSpec(view, s.getString("view", null), slice * 3, 0, slice,
				((ManagedRegion) view).regionHeight),

			// Pressed
			parser.parseIntOrDefault(s.getString("font_color_p", null)),
			parser.parseOffset(s.getString("offset_p", null)),
			parser.parseViewSpec(view, s.getString("view", null), slice * 4, 0, slice,
				((ManagedRegion) view).regionHeight),

			// Pressed focus
			parser.parseIntOrDefault(s.getString("font_color_pf", null)),
			parser.parseOffset(s.getString("offset_pf", null)),
			parser.parseViewSpec(view, s.getString("view", null), slice * 5, 0, slice,
				((ManagedRegion) view).regionHeight),

			// Disabled
			parser.parseIntOrDefault(s.getString("font_color_d", null)),
			parser.parseOffset(s.getString("offset_d", null)),
			parser.parseViewSpec(view, s.getString("view", null), slice * 6, 0, slice,
				((ManagedRegion) view).regionHeight));
	}

	@Override
	public MultiCallback getType() {
		// Returns the shared InputRenderer.TYPE key.
		return InputRenderer.TYPE;
	}
}
