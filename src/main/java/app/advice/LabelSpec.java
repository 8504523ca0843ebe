/*
 * Holds one label style: padding, minimum size, gapping, font, alignment, and fourteen triples of
 * font colour, offset and view canvas, all in final fields set once by the constructor.
 * fromAttributes builds it from a Config of string attributes, parsing each value through
 * AbstractStyleParser or the parent ThemeSkin. It cuts one view image into fourteen equal frames
 * and gives one frame to each triple, in field order. getType returns TooltipLayout.SLOT_KEY as
 * the type key.
 */
package app.advice;

import app.atlas.ManagedRegion;
import app.collect.Config;
import app.font.FontMetrics;
import app.pixel.Canvas;
import app.scale.ScaleConfig;
import app.skin.AbstractStyleParser;
import app.skin.Typed;
import app.skin.ThemeSkin;
import app.ui12.MultiCallback;
import audio.volume.AudioSource;
import app.geometry.Gapping;
import app.geometry.Alignment;
import app.geometry.Insets;
import app.geometry2.Size;

public final class LabelSpec implements Typed {
	/**
	 * Style-wide values, one of each, unlike the per-state triples below.
	 */
	public final Insets padding;
	public final Size minimum;
	public final Gapping gapping;
	/**
	 * Declared as an AudioSource; fromAttributes fills it from the parent skin's labelFont, not
	 * from the attributes.
	 */
	public final audio.volume.AudioSource theme;
	public final app.font.FontMetrics font;
	public final Alignment alignment;
	/**
	 * Fields come in triples of font colour, offset and view canvas; fromAttributes fills the N
	 * triple from frame 0 and each later triple from the next frame.
	 */
	public final int fontColorN;
	public final Size offsetN;
	public final app.pixel.Canvas viewN;
	public final int fontColorNf;
	public final Size offsetNf;
	public final app.pixel.Canvas viewNf;
	public final int fontColorR;
	public final Size offsetR;
	public final app.pixel.Canvas viewR;
	public final int fontColorRf;
	public final Size offsetRf;
	public final app.pixel.Canvas viewRf;
	public final int fontColorP;
	public final Size offsetP;
	public final app.pixel.Canvas viewP;
	public final int fontColorPf;
	public final Size offsetPf;
	public final app.pixel.Canvas viewPf;
	public final int fontColorToggledN;
	public final Size offsetToggledN;
	public final app.pixel.Canvas viewToggledN;
	public final int fontColorToggledNf;
	public final Size offsetToggledNf;
	public final app.pixel.Canvas viewToggledNf;
	public final int fontColorToggledR;
	public final Size offsetToggledR;
	public final app.pixel.Canvas viewToggledR;
	public final int fontColorToggledRf;
	public final Size offsetToggledRf;
	public final app.pixel.Canvas viewToggledRf;
	public final int fontColorToggledP;
	public final Size offsetToggledP;
	public final app.pixel.Canvas viewToggledP;
	public final int fontColorToggledPf;
	public final Size offsetToggledPf;
	public final app.pixel.Canvas viewToggledPf;
	/**
	 * The last two triples take frames 12 and 13, the rightmost of the strip.
	 */
	public final int fontColorD;
	public final Size offsetD;
	public final app.pixel.Canvas viewD;
	public final int fontColorToggledD;
	public final Size offsetToggledD;
	public final app.pixel.Canvas viewToggledD;

	/**
	 * Stores every argument as passed, with no checks. Many parameters share a type, so swapping
	 * two of them still compiles; callers must keep the triple order of the fields.
	 */
	public LabelSpec(
		Insets padding,
		Size minimum,
		Gapping gapping,
		audio.volume.AudioSource theme,
		app.font.FontMetrics font,
		Alignment alignment,
		int colorN, Size offsetN, app.pixel.Canvas viewN,
		int colorNf, Size offsetNf, app.pixel.Canvas viewNf,
		int colorR, Size offsetR, app.pixel.Canvas viewR,
		int colorRf, Size offsetRf, app.pixel.Canvas viewRf,
		int colorP, Size offsetP, app.pixel.Canvas viewP,
		int colorPf, Size offsetPf, app.pixel.Canvas viewPf,
		int colorToggledN, Size offsetToggledN, app.pixel.Canvas viewToggledN,
		int colorToggledNf, Size offsetToggledNf, app.pixel.Canvas viewToggledNf,
		int colorToggledR, Size offsetToggledR, app.pixel.Canvas viewToggledR,
		int colorToggledRf, Size offsetToggledRf, app.pixel.Canvas viewToggledRf,
		int colorToggledP, Size offsetToggledP, app.pixel.Canvas viewToggledP,
		int colorToggledPf, Size offsetToggledPf, app.pixel.Canvas viewToggledPf,
		int colorD, Size offsetD, app.pixel.Canvas viewD,
		int colorToggledD, Size offsetToggledD, app.pixel.Canvas viewToggledD
	) {
		this.padding = padding;
		this.minimum = minimum;
		this.gapping = gapping;
		this.theme = theme;
		this.font = font;
		this.alignment = alignment;
		fontColorN = colorN;
		this.offsetN = offsetN;
		this.viewN = viewN;
		fontColorNf = colorNf;
		this.offsetNf = offsetNf;
		this.viewNf = viewNf;
		fontColorR = colorR;
		this.offsetR = offsetR;
		this.viewR = viewR;
		fontColorRf = colorRf;
		this.offsetRf = offsetRf;
		this.viewRf = viewRf;
		fontColorP = colorP;
		this.offsetP = offsetP;
		this.viewP = viewP;
		fontColorPf = colorPf;
		this.offsetPf = offsetPf;
		this.viewPf = viewPf;
		fontColorToggledN = colorToggledN;
		this.offsetToggledN = offsetToggledN;
		this.viewToggledN = viewToggledN;
		fontColorToggledNf = colorToggledNf;
		this.offsetToggledNf = offsetToggledNf;
		this.viewToggledNf = viewToggledNf;
		fontColorToggledR = colorToggledR;
		this.offsetToggledR = offsetToggledR;
		this.viewToggledR = viewToggledR;
		fontColorToggledRf = colorToggledRf;
		this.offsetToggledRf = offsetToggledRf;
		this.viewToggledRf = viewToggledRf;
		fontColorToggledP = colorToggledP;
		this.offsetToggledP = offsetToggledP;
		this.viewToggledP = viewToggledP;
		fontColorToggledPf = colorToggledPf;
		this.offsetToggledPf = offsetToggledPf;
		this.viewToggledPf = viewToggledPf;
		fontColorD = colorD;
		this.offsetD = offsetD;
		this.viewD = viewD;
		fontColorToggledD = colorToggledD;
		this.offsetToggledD = offsetToggledD;
		this.viewToggledD = viewToggledD;
	}

	/**
	 * Reads the attributes by key, parses each value, and slices the view image into the fourteen
	 * per-state canvases.
	 */
	public static LabelSpec fromAttributes(
		ThemeSkin parent,
		Config attr,
		ScaleConfig assets
	) {
		// assets must be a ManagedRegion or the cast throws ClassCastException; its region size
		// sets the frame geometry.
		ManagedRegion fullFrame = (ManagedRegion) assets;
		// the view image holds 14 state frames side by side
		int pieceWidth = fullFrame.regionWidth / 14;
		// Every attribute is read with a null default, so a missing key hands null to its parser.
		Insets padding = app.skin.AbstractStyleParser.parseInsets(attr.getString("padding", null));
		Size minimum = app.skin.AbstractStyleParser.parsePoint(attr.getString("minimum", null));
		Gapping gapping = app.skin.AbstractStyleParser.parseCount(attr.getString("gapping", null));
		app.font.FontMetrics font;
		// The font depends on two keys, font and font_style, resolved by the parent skin.
		font = parent.parseTextSizeStyled(attr.getString("font", null), attr.getString("font_style", null));
		Alignment alignment = app.skin.AbstractStyleParser.parseAlign(attr.getString("align", null));

		// Each state reads font_color_ and offset_ keys whose suffix matches its field name (n,
		// nf, r, rf, p, pf, then toggled_ variants, d, toggled_d).
		int fontColorN = app.skin.AbstractStyleParser.parseIntOrDefault(attr.getString("font_color_n", null));
		Size offsetN = app.skin.AbstractStyleParser.parseOffset(attr.getString("offset_n", null));
		String view = attr.getString("view", null);
		// Every frame spans the full image height; only its x position changes.
		int frameHeight = fullFrame.regionHeight;
		// Frame k starts at x = pieceWidth * k; a 700-wide region gives 50-wide frames, frame 0 at
		// x 0 and frame 13 at x 650. Integer division drops any remainder, so a 710-wide region
		// leaves its rightmost 10 pixels in no frame.
		app.pixel.Canvas viewN = app.skin.AbstractStyleParser.parseViewSpec(assets, view, pieceWidth * 0, 0, pieceWidth, frameHeight);

		int fontColorNf = app.skin.AbstractStyleParser.parseIntOrDefault(attr.getString("font_color_nf", null));
		Size offsetNf = app.skin.AbstractStyleParser.parseOffset(attr.getString("offset_nf", null));
		// From here on the view key is read again on each call instead of reusing view; it is the
		// same key as above.
		app.pixel.Canvas viewNf = app.skin.AbstractStyleParser.parseViewSpec(assets, attr.getString("view", null), pieceWidth * 1, 0, pieceWidth, frameHeight);

		int fontColorR = app.skin.AbstractStyleParser.parseIntOrDefault(attr.getString("font_color_r", null));
		Size offsetR = app.skin.AbstractStyleParser.parseOffset(attr.getString("offset_r", null));
		app.pixel.Canvas viewR = app.skin.AbstractStyleParser.parseViewSpec(assets, attr.getString("view", null), pieceWidth * 2, 0, pieceWidth, frameHeight);

		int fontColorRf = app.skin.AbstractStyleParser.parseIntOrDefault(attr.getString("font_color_rf", null));
		Size offsetRf = app.skin.AbstractStyleParser.parseOffset(attr.getString("offset_rf", null));
		app.pixel.Canvas viewRf = app.skin.AbstractStyleParser.parseViewSpec(assets, attr.getString("view", null), pieceWidth * 3, 0, pieceWidth, frameHeight);

		int fontColorP = app.skin.AbstractStyleParser.parseIntOrDefault(attr.getString("font_color_p", null));
		Size offsetP = app.skin.AbstractStyleParser.parseOffset(attr.getString("offset_p", null));
		app.pixel.Canvas viewP = app.skin.AbstractStyleParser.parseViewSpec(assets, attr.getString("view", null), pieceWidth * 4, 0, pieceWidth, frameHeight);

		int fontColorPf = app.skin.AbstractStyleParser.parseIntOrDefault(attr.getString("font_color_pf", null));
		Size offsetPf = app.skin.AbstractStyleParser.parseOffset(attr.getString("offset_pf", null));
		app.pixel.Canvas viewPf = app.skin.AbstractStyleParser.parseViewSpec(assets, attr.getString("view", null), pieceWidth * 5, 0, pieceWidth, frameHeight);

		// Toggled triples take frames 6 to 11, after the six untoggled ones.
		int fontColorToggledN = app.skin.AbstractStyleParser.parseIntOrDefault(attr.getString("font_color_toggled_n", null));
		Size offsetToggledN = app.skin.AbstractStyleParser.parseOffset(attr.getString("offset_toggled_n", null));
		app.pixel.Canvas viewToggledN = app.skin.AbstractStyleParser.parseViewSpec(assets, attr.getString("view", null), pieceWidth * 6, 0, pieceWidth, frameHeight);

		int fontColorToggledNf = app.skin.AbstractStyleParser.parseIntOrDefault(attr.getString("font_color_toggled_nf", null));
		Size offsetToggledNf = app.skin.AbstractStyleParser.parseOffset(attr.getString("offset_toggled_nf", null));
		app.pixel.Canvas viewToggledNf = app.skin.AbstractStyleParser.parseViewSpec(assets, attr.getString("view", null), pieceWidth * 7, 0, pieceWidth, frameHeight);

		int fontColorToggledR = app.skin.AbstractStyleParser.parseIntOrDefault(attr.getString("font_color_toggled_r", null));
		Size offsetToggledR = app.skin.AbstractStyleParser.parseOffset(attr.getString("offset_toggled_r", null));
		app.pixel.Canvas viewToggledR = app.skin.AbstractStyleParser.parseViewSpec(assets, attr.getString("view", null), pieceWidth * 8, 0, pieceWidth, frameHeight);

		int fontColorToggledRf = app.skin.AbstractStyleParser.parseIntOrDefault(attr.getString("font_color_toggled_rf", null));
		Size offsetToggledRf = app.skin.AbstractStyleParser.parseOffset(attr.getString("offset_toggled_rf", null));
		app.pixel.Canvas viewToggledRf = app.skin.AbstractStyleParser.parseViewSpec(assets, attr.getString("view", null), pieceWidth * 9, 0, pieceWidth, frameHeight);

		int fontColorToggledP = app.skin.AbstractStyleParser.parseIntOrDefault(attr.getString("font_color_toggled_p", null));
		Size offsetToggledP = app.skin.AbstractStyleParser.parseOffset(attr.getString("offset_toggled_p", null));
		app.pixel.Canvas viewToggledP = app.skin.AbstractStyleParser.parseViewSpec(assets, attr.getString("view", null), pieceWidth * 10, 0, pieceWidth, frameHeight);

		int fontColorToggledPf = app.skin.AbstractStyleParser.parseIntOrDefault(attr.getString("font_color_toggled_pf", null));
		Size offsetToggledPf = app.skin.AbstractStyleParser.parseOffset(attr.getString("offset_toggled_pf", null));
		app.pixel.Canvas viewToggledPf = app.skin.AbstractStyleParser.parseViewSpec(assets, attr.getString("view", null), pieceWidth * 11, 0, pieceWidth, frameHeight);

		// The D pair is split: untoggled at frame 12, toggled at frame 13.
		int fontColorD = app.skin.AbstractStyleParser.parseIntOrDefault(attr.getString("font_color_d", null));
		Size offsetD = app.skin.AbstractStyleParser.parseOffset(attr.getString("offset_d", null));
		app.pixel.Canvas viewD = app.skin.AbstractStyleParser.parseViewSpec(assets, attr.getString("view", null), pieceWidth * 12, 0, pieceWidth, frameHeight);

		int fontColorToggledD = app.skin.AbstractStyleParser.parseIntOrDefault(attr.getString("font_color_toggled_d", null));
		Size offsetToggledD = app.skin.AbstractStyleParser.parseOffset(attr.getString("offset_toggled_d", null));
		app.pixel.Canvas viewToggledD = app.skin.AbstractStyleParser.parseViewSpec(assets, attr.getString("view", null), pieceWidth * 13, 0, pieceWidth, frameHeight);

		// Arguments must follow the constructor's order; parent.labelFont goes into the theme
		// slot.
		return new LabelSpec(
			padding, minimum, gapping,
			parent.labelFont,
			font,
			alignment,
			fontColorN, offsetN, viewN,
			fontColorNf, offsetNf, viewNf,
			fontColorR, offsetR, viewR,
			fontColorRf, offsetRf, viewRf,
			fontColorP, offsetP, viewP,
			fontColorPf, offsetPf, viewPf,
			fontColorToggledN, offsetToggledN, viewToggledN,
			fontColorToggledNf, offsetToggledNf, viewToggledNf,
			fontColorToggledR, offsetToggledR, viewToggledR,
			fontColorToggledRf, offsetToggledRf, viewToggledRf,
			fontColorToggledP, offsetToggledP, viewToggledP,
			fontColorToggledPf, offsetToggledPf, viewToggledPf,
			fontColorD, offsetD, viewD,
			fontColorToggledD, offsetToggledD, viewToggledD
		);
	}

	/**
	 * Every LabelSpec reports the same key, TooltipLayout.SLOT_KEY, whatever its attributes.
	 */
	@Override
	public app.ui12.MultiCallback getType() {
		return TooltipLayout.SLOT_KEY;
	}
}
