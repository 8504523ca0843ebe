/*
 * Parses a slider style from skin config: padding, minimum and maximum size, track views, knob
 * views with r, p and d variants, and an info box with its own padding, gapping, font and four
 * colours. create reads each key with a null default and passes everything positionally to the
 * constructor, which only stores the values. getType reports NumberBadge.TYPE_KEY.
 */
package app.advice;

import app.collect.Config;
import app.font.FontMetrics;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.pixel.Canvas;
import app.scale.ScaleConfig;
import app.skin.AbstractStyleParser;
import app.skin.ThemeSkin;
import app.skin.Typed;
import app.ui12.MultiCallback;

public final class SliderStyle implements Typed {

	public static SliderStyle create(final ThemeSkin skin, final Config cfg,
			final ScaleConfig fullRegion) {

		final Insets padding = AbstractStyleParser.parseInsets(cfg.getString("padding", null));
		final Size minimumPadding = AbstractStyleParser.parsePoint(cfg.getString("minimum", null));
		// The maximum goes through parseSizeOrMax, while the minimum uses parsePoint.
		final Size maximumPadding = AbstractStyleParser.parseSizeOrMax(cfg.getString("maximum", null));
		// Views are parsed by name from the whole region rather than sliced at fixed offsets as in
		// InputStyle.
		final Canvas slider = AbstractStyleParser.parseView(fullRegion, cfg.getString("slider", null));
		final Canvas sliderOver = AbstractStyleParser.parseView(fullRegion, cfg.getString("slider_over", null));
		final Canvas sliderKnob = AbstractStyleParser.parseView(fullRegion, cfg.getString("slider_knob", null));
		final Canvas sliderKnobR = AbstractStyleParser.parseView(fullRegion, cfg.getString("slider_knob_r", null));
		final Canvas sliderKnobP = AbstractStyleParser.parseView(fullRegion, cfg.getString("slider_knob_p", null));
		final Canvas sliderKnobD = AbstractStyleParser.parseView(fullRegion, cfg.getString("slider_knob_d", null));
		final Canvas sliderInfo = AbstractStyleParser.parseView(fullRegion, cfg.getString("slider_info", null));
		final Insets sliderInfoPadding = AbstractStyleParser.parseInsets(cfg.getString("slider_info_padding", null));
		final Gapping sliderInfoGapping = AbstractStyleParser.parseCount(cfg.getString("slider_info_gapping", null));
		final FontMetrics sliderInfoFont = skin.parseTextSizeStyled(cfg.getString("slider_info_font", null),
				cfg.getString("slider_info_font_style", null));
		// The info colours come as a base value plus r, p and d variants, each read from its own
		// key.
		final int sliderInfoFontColor = AbstractStyleParser.parseIntOrDefault(cfg.getString("slider_info_font_color", null));
		final int sliderInfoFontColorR = AbstractStyleParser
				.parseIntOrDefault(cfg.getString("slider_info_font_color_r", null));
		final int sliderInfoFontColorP = AbstractStyleParser
				.parseIntOrDefault(cfg.getString("slider_info_font_color_p", null));
		final int sliderInfoFontColorD = AbstractStyleParser
				.parseIntOrDefault(cfg.getString("slider_info_font_color_d", null));

		// Arguments go by position, so this order must match the constructor's parameters.
		return new SliderStyle(padding, minimumPadding, maximumPadding, slider, sliderOver, sliderKnob,
				sliderKnobR, sliderKnobP, sliderKnobD, sliderInfo, sliderInfoPadding, sliderInfoGapping, sliderInfoFont,
				sliderInfoFontColor, sliderInfoFontColorR, sliderInfoFontColorP, sliderInfoFontColorD);
	}

	public final Canvas sliderInfo;

	public final Insets sliderInfoPadding;
	public final Gapping sliderInfoGapping;

	public final FontMetrics sliderInfoFont;
	public final int sliderInfoFontColor;
	public final int sliderInfoFontColorR;
	public final int sliderInfoFontColorP;
	public final int sliderInfoFontColorD;

	public final Canvas slider;
	public final Canvas sliderOver;
	public final Canvas sliderKnob;

	public final Canvas sliderKnobR;
	public final Canvas sliderKnobP;
	public final Canvas sliderKnobD;
	/**
	 * Holds the parsed padding under this name.
	 */
	public final Insets bounds;
	public final Size minimumPadding;
	public final Size maximumPadding;

	public SliderStyle(final Insets padding, final Size minimumPadding, final Size maximumPadding,
			final Canvas slider, final Canvas sliderOver, final Canvas sliderKnob, final Canvas sliderKnobR,
			final Canvas sliderKnobP, final Canvas sliderKnobD, final Canvas sliderInfo, final Insets sliderInfoPadding,
			final Gapping sliderInfoGapping, final FontMetrics sliderInfoFont, final int sliderInfoFontColor,
			final int sliderInfoFontColorR, final int sliderInfoFontColorP, final int sliderInfoFontColorD) {

		// Stores each argument as given; nothing is checked or derived.
		this.bounds = padding;
		this.minimumPadding = minimumPadding;
		this.maximumPadding = maximumPadding;
		this.slider = slider;
		this.sliderOver = sliderOver;
		this.sliderKnob = sliderKnob;
		this.sliderKnobR = sliderKnobR;
		this.sliderKnobP = sliderKnobP;
		this.sliderKnobD = sliderKnobD;
		this.sliderInfo = sliderInfo;
		this.sliderInfoPadding = sliderInfoPadding;
		this.sliderInfoGapping = sliderInfoGapping;
		this.sliderInfoFont = sliderInfoFont;
		this.sliderInfoFontColor = sliderInfoFontColor;
		this.sliderInfoFontColorR = sliderInfoFontColorR;
		this.sliderInfoFontColorP = sliderInfoFontColorP;
		this.sliderInfoFontColorD = sliderInfoFontColorD;
	}

	@Override
	public final MultiCallback getType() {

		// Registered under NumberBadge's type key rather than a key of its own.
		return NumberBadge.TYPE_KEY;
	}
}
