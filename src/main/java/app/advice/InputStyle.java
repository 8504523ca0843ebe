/*
 * Builds an input-field style from skin config. Padding, minimum size, fonts and colours are
 * parsed from named keys. Five state backgrounds are cut from the same view spec as equal-width
 * columns of the region. The values, together with the skin's cursor and toast views, are passed
 * positionally to the ElementSpec constructor, and getType reports InputStyleBase.TYPE.
 */
package app.advice;

import app.android.AnimatedCursor;
import app.atlas.ManagedRegion;
import app.collect.Config;
import app.font.FontMetrics;
import app.geometry.Insets;
import app.geometry2.Size;
import app.pixel.Canvas;
import app.scale.ScaleConfig;
import app.skin.AbstractStyleParser;
import app.skin.ThemeSkin;
import app.ui12.MultiCallback;

public final class InputStyle extends ElementSpec {

	public static InputStyle create(final ThemeSkin skin, final Config cfg, final ScaleConfig fullRegion) {

		// The region must be a ManagedRegion; any other ScaleConfig fails this cast with
		// ClassCastException.
		final ManagedRegion textRegion = (ManagedRegion) fullRegion;

		// The image holds five states side by side, and integer division drops the remainder: a
		// width of 503 gives 100-pixel columns and leaves 3 pixels unused.
		final int pieceWidth = textRegion.regionWidth / 5;

		// Every key is read with a null default, so a missing key reaches its parser as null.
		final Insets padding = AbstractStyleParser.parseInsets(cfg.getString("padding", null));
		final Size minSize = AbstractStyleParser.parsePoint(cfg.getString("minimum", null));
		final AnimatedCursor cursor = skin.ringDisabled;

		final FontMetrics normalFont = skin.parseTextSizeStyled(cfg.getString("input_font", null),
				cfg.getString("input_font_style", null));
		final int normalColor = AbstractStyleParser.parseIntOrDefault(cfg.getString("input_font_color_n", null));
		// Columns by multiplier: 0 normal, 1 ready, 2 pressed, 3 focus, 4 disabled; each spans the
		// full region height.
		final Canvas normalView = AbstractStyleParser.parseViewSpec(fullRegion, cfg.getString("input_view", null),
				pieceWidth * 0, 0, pieceWidth, textRegion.regionHeight);

		final int readyColor = AbstractStyleParser.parseIntOrDefault(cfg.getString("input_font_color_r", null));
		final Canvas readyView = AbstractStyleParser.parseViewSpec(fullRegion, cfg.getString("input_view", null),
				pieceWidth * 1, 0, pieceWidth, textRegion.regionHeight);

		final int pressedColor = AbstractStyleParser.parseIntOrDefault(cfg.getString("input_font_color_p", null));
		final Canvas pressedView = AbstractStyleParser.parseViewSpec(fullRegion, cfg.getString("input_view", null),
				pieceWidth * 2, 0, pieceWidth, textRegion.regionHeight);

		final int focusColor = AbstractStyleParser.parseIntOrDefault(cfg.getString("input_font_color_f", null));
		final Canvas focusView = AbstractStyleParser.parseViewSpec(fullRegion, cfg.getString("input_view", null),
				pieceWidth * 3, 0, pieceWidth, textRegion.regionHeight);

		final int disabledColor = AbstractStyleParser.parseIntOrDefault(cfg.getString("input_font_color_d", null));
		final Canvas disabledView = AbstractStyleParser.parseViewSpec(fullRegion, cfg.getString("input_view", null),
				pieceWidth * 4, 0, pieceWidth, textRegion.regionHeight);

		final int bgPoint = AbstractStyleParser.parseIntOrDefault(cfg.getString("input_fill_color", null));
		final int offsetPoint = AbstractStyleParser.parseIntOrDefault(cfg.getString("input_fill_color_bg", null));
		final FontMetrics labelFont = skin.parseTextSizeStyled(cfg.getString("label_font", null),
				cfg.getString("label_font_style", null));
		final int labelColor = AbstractStyleParser.parseIntOrDefault(cfg.getString("label_font_color", null));

		// Arguments go to ElementSpec by position, so this order must follow the constructor's
		// parameter order.
		return new InputStyle(padding, minSize, cursor, skin.toastView, skin.toastViewLtr, skin.toastViewRtl,
				normalFont, normalColor, normalView, readyColor, readyView, pressedColor, pressedView, focusColor,
				focusView, disabledColor, disabledView, bgPoint, offsetPoint, labelFont, labelColor);
	}

	public InputStyle(final Insets padding, final Size minSize, final AnimatedCursor cursor, final Canvas toastView,
			final Canvas toastViewLtr, final Canvas toastViewRtl, final FontMetrics normalFont,
			final int normalColor, final Canvas normalView, final int readyColor, final Canvas readyView,
			final int pressedColor, final Canvas pressedView, final int focusColor, final Canvas focusView,
			final int disabledColor, final Canvas disabledView, final int bgPoint, final int offsetPoint,
			final FontMetrics labelFont, final int labelColor) {
		super(padding, minSize, cursor, toastView, toastViewLtr, toastViewRtl, normalFont, normalColor, normalView,
				readyColor, readyView, pressedColor, pressedView, focusColor, focusView, disabledColor, disabledView,
				bgPoint, offsetPoint, labelFont, labelColor);
	}

	@Override
	public final MultiCallback getType() {
		// Reports the input widget base's type key rather than a key of its own.
		return InputStyleBase.TYPE;
	}

}
