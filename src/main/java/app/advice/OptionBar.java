/*
 * Holds the look of a three-part option bar (left, centre, right) for ten visual states, each with
 * a text colour, a text offset and three canvases. create reads every value from a Config by key,
 * parses it with AbstractStyleParser, and slices each state's canvases out of a region split into
 * equal columns. The constructor only stores what create passes in, and getType reports the key
 * this style is registered under. Whether focus has columns of its own decides whether the region
 * is split into ten or six columns, which changes which column each state's canvases are cut from.
 */
package app.advice;

import app.atlas.ManagedRegion;
import app.collect.Config;
import app.font.FontMetrics;
import app.layout2.Orientation;
import app.pixel.Canvas;
import app.scale.ScaleConfig;
import app.skin.AbstractStyleParser;
import app.skin.ThemeSkin;
import app.skin.Typed;
import app.ui12.MultiCallback;
import audio.volume.AudioSource;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;

public final class OptionBar implements Typed {
	/**
	 * Orientation parsed from the "orientation" key.
	 */
	public final Orientation orientation;
	public final Size minimum;
	/**
	 * Parsed with parseSizeOrMax, unlike minimum, which uses parsePoint.
	 */
	public final Size maximum;
	
	/**
	 * Padding for each of the three parts; the L, C and R suffixes on the fields below mark the
	 * same split.
	 */
	public final Insets optionPaddingL;
	public final Insets optionPaddingC;
	public final Insets optionPaddingR;
	
	public final Size optionMinimumL;
	public final Size optionMinimumC;
	public final Size optionMinimumR;
	
	public final Gapping optionGappingL;
	public final Gapping optionGappingC;
	public final Gapping optionGappingR;
	/**
	 * Per-part alignment, parsed from the option_align_l, option_align_c and option_align_r keys.
	 */
	public final Alignment optionAlignL;
	public final Alignment optionAlignC;
	public final Alignment optionAlignR;
	
	/**
	 * Taken from the skin's labelFont, not from the config.
	 */
	public final AudioSource fontStyle;
	/**
	 * Built by the skin from the option_font and option_font_style keys.
	 */
	public final FontMetrics font;

	/**
	 * Each state group holds a text colour, a text offset and three canvases cut from the same
	 * column of the region; this one uses the first column.
	 */
	public final int optionFontColorNormal;
	public final Size optionOffsetNormal;
	public final Canvas optionViewLNormal;
	public final Canvas optionViewCNormal;
	public final Canvas optionViewRNormal;

	/**
	 * Focused state; shares the first column with the normal state when the region has six
	 * columns.
	 */
	public final int optionFontColorFocused;
	public final Size optionOffsetFocused;
	public final Canvas optionViewLFocused;
	public final Canvas optionViewCFocused;
	public final Canvas optionViewRFocused;

	/**
	 * Reads colour and offset from the keys ending in _r.
	 */
	public final int optionFontColorSelected;
	public final Size optionOffsetSelected;
	public final Canvas optionViewLSelected;
	public final Canvas optionViewCSelected;
	public final Canvas optionViewRSelected;

	public final int optionFontColorSelectedFocused;
	public final Size optionOffsetSelectedFocused;
	public final Canvas optionViewLSelectedFocused;
	public final Canvas optionViewCSelectedFocused;
	public final Canvas optionViewRSelectedFocused;

	/**
	 * Reads colour and offset from the keys ending in _p, and its column is the third in a
	 * six-column region.
	 */
	public final int optionFontColorPressed;
	public final Size optionOffsetPressed;
	public final Canvas optionViewLPressed;
	public final Canvas optionViewCPressed;
	public final Canvas optionViewRPressed;

	public final int optionFontColorPressedFocused;
	public final Size optionOffsetPressedFocused;
	public final Canvas optionViewLPressedFocused;
	public final Canvas optionViewCPressedFocused;
	public final Canvas optionViewRPressedFocused;

	/**
	 * Toggled states read keys with the toggled_ prefix and use the columns after the pressed
	 * ones.
	 */
	public final int optionFontColorToggledNormal;
	public final Size optionOffsetToggledNormal;
	public final Canvas optionViewLToggledNormal;
	public final Canvas optionViewCToggledNormal;
	public final Canvas optionViewRToggledNormal;

	public final int optionFontColorToggledFocused;
	public final Size optionOffsetToggledFocused;
	public final Canvas optionViewLToggledFocused;
	public final Canvas optionViewCToggledFocused;
	public final Canvas optionViewRToggledFocused;

	/**
	 * The disabled group has no focused variant; it sits at column 8 of 10 or 4 of 6.
	 */
	public final int optionFontColorDisabled;
	public final Size optionOffsetDisabled;
	public final Canvas optionViewLDisabled;
	public final Canvas optionViewCDisabled;
	public final Canvas optionViewRDisabled;

	/**
	 * Last group, always one column to the right of the disabled group.
	 */
	public final int optionFontColorToggledDisabled;
	public final Size optionOffsetToggledDisabled;
	public final Canvas optionViewLToggledDisabled;
	public final Canvas optionViewCToggledDisabled;
	public final Canvas optionViewRToggledDisabled;

	// the padding is accepted but not stored
	public OptionBar(final Orientation orientation, final Insets padding, final Size minimum, final Size maximum, final Insets optionPaddingL, final Insets optionPaddingC, final Insets optionPaddingR, final Size optionMinimumL, final Size optionMinimumC, final Size optionMinimumR, final Gapping optionGappingL, final Gapping optionGappingC, final Gapping optionGappingR, final Alignment optionAlignL, final Alignment optionAlignC, final Alignment optionAlignR, final AudioSource fontStyle, final FontMetrics font, final int optionFontColorNormal, final Size optionOffsetNormal, final Canvas optionViewLNormal, final Canvas optionViewCNormal, final Canvas optionViewRNormal, final int optionFontColorFocused, final Size optionOffsetFocused, final Canvas optionViewLFocused, final Canvas optionViewCFocused, final Canvas optionViewRFocused, final int optionFontColorSelected, final Size optionOffsetSelected, final Canvas optionViewLSelected, final Canvas optionViewCSelected, final Canvas optionViewRSelected, final int optionFontColorSelectedFocused, final Size optionOffsetSelectedFocused, final Canvas optionViewLSelectedFocused, final Canvas optionViewCSelectedFocused, final Canvas optionViewRSelectedFocused, final int optionFontColorPressed, final Size optionOffsetPressed, final Canvas optionViewLPressed, final Canvas optionViewCPressed, final Canvas optionViewRPressed, final int optionFontColorPressedFocused, final Size optionOffsetPressedFocused, final Canvas optionViewLPressedFocused, final Canvas optionViewCPressedFocused, final Canvas optionViewRPressedFocused, final int optionFontColorToggledNormal, final Size optionOffsetToggledNormal, final Canvas optionViewLToggledNormal, final Canvas optionViewCToggledNormal, final Canvas optionViewRToggledNormal, final int optionFontColorToggledFocused, final Size optionOffsetToggledFocused, final Canvas optionViewLToggledFocused, final Canvas optionViewCToggledFocused, final Canvas optionViewRToggledFocused, final int optionFontColorDisabled, final Size optionOffsetDisabled, final Canvas optionViewLDisabled, final Canvas optionViewCDisabled, final Canvas optionViewRDisabled, final int optionFontColorToggledDisabled, final Size optionOffsetToggledDisabled, final Canvas optionViewLToggledDisabled, final Canvas optionViewCToggledDisabled, final Canvas optionViewRToggledDisabled) {
		this.orientation = orientation;
		this.minimum = minimum;
		this.maximum = maximum;
		this.optionPaddingL = optionPaddingL;
		this.optionPaddingC = optionPaddingC;
		this.optionPaddingR = optionPaddingR;
		this.optionMinimumL = optionMinimumL;
		this.optionMinimumC = optionMinimumC;
		this.optionMinimumR = optionMinimumR;
		this.optionGappingL = optionGappingL;
		this.optionGappingC = optionGappingC;
		this.optionGappingR = optionGappingR;
		this.optionAlignL = optionAlignL;
		this.optionAlignC = optionAlignC;
		this.optionAlignR = optionAlignR;
		this.fontStyle = fontStyle;
		this.font = font;
		this.optionFontColorNormal = optionFontColorNormal;
		this.optionOffsetNormal = optionOffsetNormal;
		this.optionViewLNormal = optionViewLNormal;
		this.optionViewCNormal = optionViewCNormal;
		this.optionViewRNormal = optionViewRNormal;
		this.optionFontColorFocused = optionFontColorFocused;
		this.optionOffsetFocused = optionOffsetFocused;
		this.optionViewLFocused = optionViewLFocused;
		this.optionViewCFocused = optionViewCFocused;
		this.optionViewRFocused = optionViewRFocused;
		this.optionFontColorSelected = optionFontColorSelected;
		this.optionOffsetSelected = optionOffsetSelected;
		this.optionViewLSelected = optionViewLSelected;
		this.optionViewCSelected = optionViewCSelected;
		this.optionViewRSelected = optionViewRSelected;
		this.optionFontColorSelectedFocused = optionFontColorSelectedFocused;
		this.optionOffsetSelectedFocused = optionOffsetSelectedFocused;
		this.optionViewLSelectedFocused = optionViewLSelectedFocused;
		this.optionViewCSelectedFocused = optionViewCSelectedFocused;
		this.optionViewRSelectedFocused = optionViewRSelectedFocused;
		this.optionFontColorPressed = optionFontColorPressed;
		this.optionOffsetPressed = optionOffsetPressed;
		this.optionViewLPressed = optionViewLPressed;
		this.optionViewCPressed = optionViewCPressed;
		this.optionViewRPressed = optionViewRPressed;
		this.optionFontColorPressedFocused = optionFontColorPressedFocused;
		this.optionOffsetPressedFocused = optionOffsetPressedFocused;
		this.optionViewLPressedFocused = optionViewLPressedFocused;
		this.optionViewCPressedFocused = optionViewCPressedFocused;
		this.optionViewRPressedFocused = optionViewRPressedFocused;
		this.optionFontColorToggledNormal = optionFontColorToggledNormal;
		this.optionOffsetToggledNormal = optionOffsetToggledNormal;
		this.optionViewLToggledNormal = optionViewLToggledNormal;
		this.optionViewCToggledNormal = optionViewCToggledNormal;
		this.optionViewRToggledNormal = optionViewRToggledNormal;
		this.optionFontColorToggledFocused = optionFontColorToggledFocused;
		this.optionOffsetToggledFocused = optionOffsetToggledFocused;
		this.optionViewLToggledFocused = optionViewLToggledFocused;
		this.optionViewCToggledFocused = optionViewCToggledFocused;
		this.optionViewRToggledFocused = optionViewRToggledFocused;
		this.optionFontColorDisabled = optionFontColorDisabled;
		this.optionOffsetDisabled = optionOffsetDisabled;
		this.optionViewLDisabled = optionViewLDisabled;
		this.optionViewCDisabled = optionViewCDisabled;
		this.optionViewRDisabled = optionViewRDisabled;
		this.optionFontColorToggledDisabled = optionFontColorToggledDisabled;
		this.optionOffsetToggledDisabled = optionOffsetToggledDisabled;
		this.optionViewLToggledDisabled = optionViewLToggledDisabled;
		this.optionViewCToggledDisabled = optionViewCToggledDisabled;
		this.optionViewRToggledDisabled = optionViewRToggledDisabled;
	}
	
	@Override
	public final MultiCallback getType() {
		// Reports KnobGroupLayout's slot key rather than a key declared here.
		return KnobGroupLayout.SLOT_KEY;
	}

	/**
	 * Builds a style from config keys; absent keys reach the parsers as null. All canvases come
	 * from the scale, which must be a ManagedRegion.
	 */
	public static OptionBar create(final ThemeSkin skin, final Config state, final ScaleConfig scale) {
		/// PROPERTIES ///
		/* HANDLE INTERNAL */
		final int stateCount = state.getBoolean("option_focusable", false) ? 1 : 2;
		/* HANDLE XY */
		final ManagedRegion region = (ManagedRegion) scale;
		// Each canvas cell takes the region's full height, so every state is in row 0.
		final int ySize = region.regionHeight;
		// Ten columns when focused states have their own, six when they share; e.g. a width of 100
		// gives 10 or 16, and with 16 the last 4 pixels are never used.
		final int xSize = region.regionWidth / (stateCount == 1 ? 10 : 6);

		/* PARSE GLOBAL */
		final Orientation orientation = AbstractStyleParser.parseOrientation(state.getString("orientation", null));
		// Parsed but only passed to the constructor, which does not keep it.
		final Insets padding = AbstractStyleParser.parseInsets(state.getString("padding", null));
		/* PARSE SIZE */
		final Size minimum = AbstractStyleParser.parsePoint(state.getString("minimum", null));
		final Size maximum = AbstractStyleParser.parseSizeOrMax(state.getString("maximum", null));
		/* PARSE PADDING SPEC */
		final Insets optionPaddingL = AbstractStyleParser.parseInsets(state.getString("option_padding_l", null));
		final Insets optionPaddingC = AbstractStyleParser.parseInsets(state.getString("option_padding_c", null));
		final Insets optionPaddingR = AbstractStyleParser.parseInsets(state.getString("option_padding_r", null));
		/* PARSE SIZE SPEC */
		final Size optionMinimumL = AbstractStyleParser.parsePoint(state.getString("option_minimum_l", null));
		final Size optionMinimumC = AbstractStyleParser.parsePoint(state.getString("option_minimum_c", null));
		final Size optionMinimumR = AbstractStyleParser.parsePoint(state.getString("option_minimum_r", null));
		/* PARSE GAPPING SPEC */
		final Gapping optionGappingL = AbstractStyleParser.parseCount(state.getString("option_gapping_l", null));
		final Gapping optionGappingC = AbstractStyleParser.parseCount(state.getString("option_gapping_c", null));
		final Gapping optionGappingR = AbstractStyleParser.parseCount(state.getString("option_gapping_r", null));
		/* PARSE ALIGN SPEC */
		final Alignment optionAlignL = AbstractStyleParser.parseAlign(state.getString("option_align_l", null));
		final Alignment optionAlignC = AbstractStyleParser.parseAlign(state.getString("option_align_c", null));
		final Alignment optionAlignR = AbstractStyleParser.parseAlign(state.getString("option_align_r", null));
		
		/* PARSE FONT SPEC */
		final FontMetrics font = skin.parseTextSizeStyled(state.getString("option_font", null),
				state.getString("option_font_style", null));
		final AudioSource fontStyle = skin.labelFont;
		
		/* STATE SPECS */
		final int fontColorNormal;
		final Size offsetNormal;
		final Canvas viewLNormal;
		final Canvas viewCNormal;
		final Canvas viewRNormal;
		final int fontColorFocused;
		final Size offsetFocused;
		final Canvas viewLFocused;
		final Canvas viewCFocused;
		final Canvas viewRFocused;
		final int fontColorSelected;
		final Size offsetSelected;
		final Canvas viewLSelected;
		final Canvas viewCSelected;
		final Canvas viewRSelected;
		final int fontColorSelectedFocused;
		final Size offsetSelectedFocused;
		final Canvas viewLSelectedFocused;
		final Canvas viewCSelectedFocused;
		final Canvas viewRSelectedFocused;
		final int fontColorPressed;
		final Size offsetPressed;
		final Canvas viewLPressed;
		final Canvas viewCPressed;
		final Canvas viewRPressed;
		final int fontColorPressedFocused;
		final Size offsetPressedFocused;
		final Canvas viewLPressedFocused;
		final Canvas viewCPressedFocused;
		final Canvas viewRPressedFocused;
		final int fontColorToggledNormal;
		final Size offsetToggledNormal;
		final Canvas viewLToggledNormal;
		final Canvas viewCToggledNormal;
		final Canvas viewRToggledNormal;
		final int fontColorToggledFocused;
		final Size offsetToggledFocused;
		final Canvas viewLToggledFocused;
		final Canvas viewCToggledFocused;
		final Canvas viewRToggledFocused;
		final int fontColorDisabled;
		final Size offsetDisabled;
		final Canvas viewLDisabled;
		final Canvas viewCDisabled;
		final Canvas viewRDisabled;
		final int fontColorToggledDisabled;
		final Size offsetToggledDisabled;
		final Canvas viewLToggledDisabled;
		final Canvas viewCToggledDisabled;
		final Canvas viewRToggledDisabled;
		{
			/* INCREMENT XY TO NORMAL SPEC */
			int unitX = xSize * ((0 / stateCount * 1) + 0);
			/* PARSE COLOR SPEC */
			fontColorNormal = AbstractStyleParser.parseIntOrDefault(state.getString("option_font_color_n", null));
			/* PARSE OFFSET SPEC */
			offsetNormal = AbstractStyleParser.parseOffset(state.getString("option_offset_n", null));
			/* PARSE MAPPING SPEC */
			viewLNormal = AbstractStyleParser.parseViewSpec(scale, state.getString("option_view_l", null), unitX, 0,
					xSize, ySize);
			viewCNormal = AbstractStyleParser.parseViewSpec(scale, state.getString("option_view_c", null), unitX, 0,
					xSize, ySize);
			viewRNormal = AbstractStyleParser.parseViewSpec(scale, state.getString("option_view_r", null), unitX, 0,
					xSize, ySize);
			/* INCREMENT XY TO FOCUSED SPEC */
			unitX = xSize * ((1 / stateCount * 1) + 0);
			/* PARSE COLOR SPEC */
			fontColorFocused = AbstractStyleParser.parseIntOrDefault(state.getString("option_font_color_nf", null));
			/* PARSE OFFSET SPEC */
			offsetFocused = AbstractStyleParser.parseOffset(state.getString("option_offset_nf", null));
			/* PARSE MAPPING SPEC */
			viewLFocused = AbstractStyleParser.parseViewSpec(scale, state.getString("option_view_l", null), unitX, 0,
					xSize, ySize);
			viewCFocused = AbstractStyleParser.parseViewSpec(scale, state.getString("option_view_c", null), unitX, 0,
					xSize, ySize);
			viewRFocused = AbstractStyleParser.parseViewSpec(scale, state.getString("option_view_r", null), unitX, 0,
					xSize, ySize);
			/* INCREMENT XY TO SELECTED SPEC */
			unitX = xSize * ((2 / stateCount * 1) + 0);
			/* PARSE COLOR SPEC */
			fontColorSelected = AbstractStyleParser.parseIntOrDefault(state.getString("option_font_color_r", null));
			/* PARSE OFFSET SPEC */
			offsetSelected = AbstractStyleParser.parseOffset(state.getString("option_offset_r", null));
			/* PARSE MAPPING SPEC */
			viewLSelected = AbstractStyleParser.parseViewSpec(scale, state.getString("option_view_l", null), unitX, 0,
					xSize, ySize);
			viewCSelected = AbstractStyleParser.parseViewSpec(scale, state.getString("option_view_c", null), unitX, 0,
					xSize, ySize);
			viewRSelected = AbstractStyleParser.parseViewSpec(scale, state.getString("option_view_r", null), unitX, 0,
					xSize, ySize);
			/* INCREMENT XY TO SELECTED FOCUSED SPEC */
			unitX = xSize * ((3 / stateCount * 1) + 0);
			/* PARSE COLOR SPEC */
			fontColorSelectedFocused = AbstractStyleParser
					.parseIntOrDefault(state.getString("option_font_color_rf", null));
			/* PARSE OFFSET SPEC */
			offsetSelectedFocused = AbstractStyleParser.parseOffset(state.getString("option_offset_rf", null));
			/* PARSE MAPPING SPEC */
			viewLSelectedFocused = AbstractStyleParser.parseViewSpec(scale, state.getString("option_view_l", null),
					unitX, 0, xSize, ySize);
			viewCSelectedFocused = AbstractStyleParser.parseViewSpec(scale, state.getString("option_view_c", null),
					unitX, 0, xSize, ySize);
			viewRSelectedFocused = AbstractStyleParser.parseViewSpec(scale, state.getString("option_view_r", null),
					unitX, 0, xSize, ySize);
			/* INCREMENT XY TO PRESSED SPEC */
			unitX = xSize * ((4 / stateCount * 1) + 0);
			/* PARSE COLOR SPEC */
			fontColorPressed = AbstractStyleParser.parseIntOrDefault(state.getString("option_font_color_p", null));
			/* PARSE OFFSET SPEC */
			offsetPressed = AbstractStyleParser.parseOffset(state.getString("option_offset_p", null));
			/* PARSE MAPPING SPEC */
			viewLPressed = AbstractStyleParser.parseViewSpec(scale, state.getString("option_view_l", null), unitX, 0,
					xSize, ySize);
			viewCPressed = AbstractStyleParser.parseViewSpec(scale, state.getString("option_view_c", null), unitX, 0,
					xSize, ySize);
			viewRPressed = AbstractStyleParser.parseViewSpec(scale, state.getString("option_view_r", null), unitX, 0,
					xSize, ySize);
			/* INCREMENT XY TO PRESSED FOCUSED SPEC */
			unitX = xSize * ((5 / stateCount * 1) + 0);
			/* PARSE COLOR SPEC */
			fontColorPressedFocused = AbstractStyleParser
					.parseIntOrDefault(state.getString("option_font_color_pf", null));
			/* PARSE OFFSET SPEC */
			offsetPressedFocused = AbstractStyleParser.parseOffset(state.getString("option_offset_pf", null));
			/* PARSE MAPPING SPEC */
			viewLPressedFocused = AbstractStyleParser.parseViewSpec(scale, state.getString("option_view_l", null),
					unitX, 0, xSize, ySize);
			viewCPressedFocused = AbstractStyleParser.parseViewSpec(scale, state.getString("option_view_c", null),
					unitX, 0, xSize, ySize);
			viewRPressedFocused = AbstractStyleParser.parseViewSpec(scale, state.getString("option_view_r", null),
					unitX, 0, xSize, ySize);
			/* INCREMENT XY TO TOGGLED SPEC */
			unitX = xSize * ((6 / stateCount * 1) + 0);
			/* PARSE COLOR SPEC */
			fontColorToggledNormal = AbstractStyleParser
					.parseIntOrDefault(state.getString("option_font_color_toggled_n", null));
			/* PARSE OFFSET SPEC */
			offsetToggledNormal = AbstractStyleParser.parseOffset(state.getString("option_offset_toggled_n", null));
			/* PARSE MAPPING SPEC */
			viewLToggledNormal = AbstractStyleParser.parseViewSpec(scale, state.getString("option_view_l", null), unitX,
					0, xSize, ySize);
			viewCToggledNormal = AbstractStyleParser.parseViewSpec(scale, state.getString("option_view_c", null), unitX,
					0, xSize, ySize);
			viewRToggledNormal = AbstractStyleParser.parseViewSpec(scale, state.getString("option_view_r", null), unitX,
					0, xSize, ySize);
			/* INCREMENT XY TO TOGGLED FOCUSED SPEC */
			unitX = xSize * ((7 / stateCount * 1) + 0);
			/* PARSE COLOR SPEC */
			fontColorToggledFocused = AbstractStyleParser
					.parseIntOrDefault(state.getString("option_font_color_toggled_nf", null));
			/* PARSE OFFSET SPEC */
			offsetToggledFocused = AbstractStyleParser.parseOffset(state.getString("option_offset_toggled_nf", null));
			/* PARSE MAPPING SPEC */
			viewLToggledFocused = AbstractStyleParser.parseViewSpec(scale, state.getString("option_view_l", null),
					unitX, 0, xSize, ySize);
			viewCToggledFocused = AbstractStyleParser.parseViewSpec(scale, state.getString("option_view_c", null),
					unitX, 0, xSize, ySize);
			viewRToggledFocused = AbstractStyleParser.parseViewSpec(scale, state.getString("option_view_r", null),
					unitX, 0, xSize, ySize);
			/* INCREMENT XY TO DISABLED SPEC */
			unitX = xSize * (((8 / stateCount) * 1) + 0);
			/* PARSE COLOR SPEC */
			fontColorDisabled = AbstractStyleParser.parseIntOrDefault(state.getString("option_font_color_d", null));
			/* PARSE OFFSET SPEC */
			offsetDisabled = AbstractStyleParser.parseOffset(state.getString("option_offset_d", null));
			/* PARSE MAPPING SPEC */
			viewLDisabled = AbstractStyleParser.parseViewSpec(scale, state.getString("option_view_l", null), unitX, 0,
					xSize, ySize);
			viewCDisabled = AbstractStyleParser.parseViewSpec(scale, state.getString("option_view_c", null), unitX, 0,
					xSize, ySize);
			viewRDisabled = AbstractStyleParser.parseViewSpec(scale, state.getString("option_view_r", null), unitX, 0,
					xSize, ySize);
			/* INCREMENT XY TO TOGGLED DISABLED SPEC */
			unitX = xSize * (((8 / stateCount) * 1) + 1);
			/* PARSE COLOR SPEC */
			fontColorToggledDisabled = AbstractStyleParser
					.parseIntOrDefault(state.getString("option_font_color_toggled_d", null));
			/* PARSE OFFSET SPEC */
			offsetToggledDisabled = AbstractStyleParser.parseOffset(state.getString("option_offset_toggled_d", null));
			/* PARSE MAPPING SPEC */
			viewLToggledDisabled = AbstractStyleParser.parseViewSpec(scale, state.getString("option_view_l", null),
					unitX, 0, xSize, ySize);
			viewCToggledDisabled = AbstractStyleParser.parseViewSpec(scale, state.getString("option_view_c", null),
					unitX, 0, xSize, ySize);
			viewRToggledDisabled = AbstractStyleParser.parseViewSpec(scale, state.getString("option_view_r", null),
					unitX, 0, xSize, ySize);
		}

		// Arguments are positional and many share a type, so two swapped ones would still compile;
		// the order must match the constructor's parameter list.
		return new OptionBar(orientation, padding, minimum, maximum, optionPaddingL, optionPaddingC, optionPaddingR,
				optionMinimumL, optionMinimumC, optionMinimumR, optionGappingL, optionGappingC, optionGappingR,
				optionAlignL, optionAlignC, optionAlignR, fontStyle, font, fontColorNormal, offsetNormal, viewLNormal,
				viewCNormal, viewRNormal, fontColorFocused, offsetFocused, viewLFocused, viewCFocused, viewRFocused,
				fontColorSelected, offsetSelected, viewLSelected, viewCSelected, viewRSelected,
				fontColorSelectedFocused, offsetSelectedFocused, viewLSelectedFocused, viewCSelectedFocused,
				viewRSelectedFocused, fontColorPressed, offsetPressed, viewLPressed, viewCPressed, viewRPressed,
				fontColorPressedFocused, offsetPressedFocused, viewLPressedFocused, viewCPressedFocused,
				viewRPressedFocused, fontColorToggledNormal, offsetToggledNormal, viewLToggledNormal, viewCToggledNormal,
				viewRToggledNormal, fontColorToggledFocused, offsetToggledFocused, viewLToggledFocused, viewCToggledFocused,
				viewRToggledFocused, fontColorDisabled, offsetDisabled, viewLDisabled, viewCDisabled, viewRDisabled,
				fontColorToggledDisabled, offsetToggledDisabled, viewLToggledDisabled, viewCToggledDisabled,
				viewRToggledDisabled);
	}
}
