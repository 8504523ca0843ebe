/*
 * Reads a label's look from config keys into one fixed value. That value holds padding, gapping, a
 * font with its style, a colour, horizontal and vertical justification, and two canvases. create
 * takes the indication canvas from sourceView and the background from sourceStyle, so the two
 * images can come from different scale configs.
 */
package app.advice;

import app.collect.Config;
import app.font.Alignment;
import app.font.FontMetrics;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.pixel.Canvas;
import app.scale.ScaleConfig;
import app.skin.AbstractStyleParser;
import app.skin.ThemeSkin;
import app.skin.Typed;
import app.ui12.MultiCallback;

public final class LabelStyle implements Typed {
	public final Insets padding;
	public final Gapping gapping;
	public final FontMetrics font;
	public final int fontColor;
	public final Alignment fontJustifyX, fontJustifyY;
	
	public final Canvas indication;
	public final Canvas background;
	
	public LabelStyle(Insets padding, Gapping gapping, FontMetrics font, int fontColor, Alignment fontJustifyX, Alignment fontJustifyY, Canvas indication, Canvas background) {
		this.padding = padding;
		this.gapping = gapping;
		this.font = font;
		this.fontColor = fontColor;
		this.fontJustifyX = fontJustifyX;
		this.fontJustifyY = fontJustifyY;
		this.indication = indication;
		this.background = background;
	}
	
	/**
	 * Every key is read with null as the getString fallback. A missing key therefore hands null to
	 * the matching AbstractStyleParser method, and what comes back then depends on that parser.
	 */
	public static LabelStyle create(ThemeSkin skin, Config config, ScaleConfig sourceView, ScaleConfig sourceStyle) {
		Insets padding = AbstractStyleParser.parseInsets(config.getString("padding", null));
		// Gapping is built by parseCount rather than by an insets-style parser.
		Gapping gapping = AbstractStyleParser.parseCount(config.getString("gapping", null));
		FontMetrics font = skin.parseTextSizeStyled(config.getString("font", null), config.getString("font_style", null));
		int font_color = AbstractStyleParser.parseIntOrDefault(config.getString("font_color", null));
		Alignment font_justify_x = AbstractStyleParser.parseJustify(config.getString("font_justify_x", null));
		Alignment font_justify_y = AbstractStyleParser.parseJustify(config.getString("font_justify_y", null));
		// The two views are cut from different sources, so their regions are named against
		// different images.
		Canvas indication = AbstractStyleParser.parseView(sourceView, config.getString("indication", null));
		Canvas background = AbstractStyleParser.parseView(sourceStyle, config.getString("background", null));		
		return new LabelStyle(padding, gapping, font, font_color, font_justify_x, font_justify_y, indication, background);
	}

	@Override
	public MultiCallback getType() {
		return ConfigEditorListener.TYPE;
	}
}
