/*
 * Label-style variant of the input-field style. It reuses InputStyle's parsing and image slicing,
 * copies the resulting ElementSpec fields into a new instance and reports LabelWidget's type key.
 */
package app.advice;

import app.collect.Config;
import app.scale.ScaleConfig;
import app.skin.ThemeSkin;

import app.android.AnimatedCursor;
import app.font.FontMetrics;
import app.geometry.Insets;
import app.geometry2.Size;
import app.pixel.Canvas;
import app.ui12.MultiCallback;

public final class LabelStyle3 extends ElementSpec {

	public LabelStyle3(final Insets padding, final Size minSize, final AnimatedCursor cursor, final Canvas normalView,
			final Canvas activeView, final Canvas pressView, final FontMetrics normalFont, final int normalColor, final Canvas dimmedView,
			final int dimmedColor, final Canvas checkedView, final int checkedColor, final Canvas disabledView, final int disabledPoint,
			final Canvas errorView, final int errorColor, final Canvas warningView, final int warningColor, final int badgeColor,
			final FontMetrics badgeFont, final int successColor) {
		// Forwards every value positionally; the parameter names here differ from the fields they
		// fill in ElementSpec, so order alone decides where each value lands.
		super(padding, minSize, cursor, normalView, activeView, pressView, normalFont, normalColor, dimmedView, dimmedColor,
				checkedView, checkedColor, disabledView, disabledPoint, errorView, errorColor, warningView, warningColor,
				badgeColor, badgeFont, successColor);
	}

	/**
	 * The text field's style (gfx_input_area.cnf): the parts that an input line reads, cut from the
	 * input image.
	 */
	public static LabelStyle3 create(final ThemeSkin skin, final Config cfg, final ScaleConfig image) {
		// Reads the same config keys and cuts the same five columns as an input field.
		final ElementSpec s = InputStyle.create(skin, cfg, image);
		// Copies field by field into this constructor, so the argument order must match its
		// parameters.
		return new LabelStyle3(s.padding, s.minimum, s.font, s.normalIcon, s.hoverIcon, s.pressedIcon, s.textFont, s.textSize,
				s.dimmedIcon, s.dimmedSize, s.checkedIcon, s.checkedSize, s.disabledIcon, s.disabledSize, s.focusIcon, s.focusSize,
				s.errorIcon, s.errorSize, s.spacing, s.labelFont, s.labelSpacing);
	}

	@Override
	public final MultiCallback getType() {
		// This key is what tells it apart from the InputStyle it was built from.
		return LabelWidget.TYPE_KEY;
	}

}
