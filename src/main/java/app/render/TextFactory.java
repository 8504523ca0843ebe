/*
 * Holds a titled frame's style: nine canvases for a border of nine regions in row-major order, the
 * title's font, line limit and justification, and the insets around the frame and the title.
 * create fills it from a config and an image. TextRenderer copies every field in its constructor,
 * and getType's TextRenderer.TYPE ties the two together.
 */
package app.render;

import app.collect.Config;
import app.font.Alignment;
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

public final class TextFactory implements Typed {
	public final Canvas topLeft;
	public final Canvas topCenter;
	public final Canvas topRight;
	public final Canvas middleLeft;
	public final Canvas middleCenter;
	public final Canvas middleRight;
	public final Canvas bottomLeft;
	public final Canvas bottomCenter;
	/**
	 * Together with topLeft, sets the border thickness: TextRenderer takes the left and top sizes
	 * from topLeft and the right and bottom sizes from bottomRight.
	 */
	public final Canvas bottomRight;
	public final int maxLines;
	public final Alignment justify;
	public final Insets textBounds;
	public final Insets bounds;
	public final Gapping textPadding;
	public final FontMetrics textStyle;
	public final Size padding;
	
	/**
	 * All nine canvases share one type, so they must come as the top, middle and bottom rows, each
	 * ordered left, center, right; a swap still compiles and draws the wrong piece.
	 */
	public TextFactory(
		Insets bounds, 
		Size padding, 
		
		Canvas topLeft, 
		Canvas topCenter, 
		Canvas topRight, 
		
		Canvas middleLeft, 
		Canvas middleCenter, 
		Canvas middleRight, 
		
		Canvas bottomLeft, 
		Canvas bottomCenter, 
		Canvas bottomRight, 
		
		FontMetrics textStyle, 
		int maxLines, 
		Alignment justify, 
		Insets textBounds, 
		Gapping textPadding
	) {
		this.bounds = bounds;
		this.padding = padding;
		this.topLeft = topLeft;
		this.topCenter = topCenter;
		this.topRight = topRight;
		this.middleLeft = middleLeft;
		this.middleCenter = middleCenter;
		this.middleRight = middleRight;
		this.bottomLeft = bottomLeft;
		this.bottomCenter = bottomCenter;
		this.bottomRight = bottomRight;
		this.textStyle = textStyle;
		this.maxLines = maxLines;
		this.justify = justify;
		this.textBounds = textBounds;
		this.textPadding = textPadding;
	}
	
	/**
	 * The style of a titled column (gfx_columned.cnf): its frame's nine views cut from the border
	 * image, the title's font, lines and justification, and the insets around frame and title.
	 */
	public static TextFactory create(ThemeSkin skin, Config config, ScaleConfig image) {
		// Each key feeds one positional argument: view_top_left through view_bottom_right fill the
		// nine canvases, font and font_style go to the skin together, font_padding becomes
		// textBounds and font_gapping becomes textPadding.
		return new TextFactory(
				AbstractStyleParser.parseInsets(config.getString("padding", null)),
				AbstractStyleParser.parsePoint(config.getString("minimum", null)),
				AbstractStyleParser.parseView(image, config.getString("view_top_left", null)),
				AbstractStyleParser.parseView(image, config.getString("view_top", null)),
				AbstractStyleParser.parseView(image, config.getString("view_top_right", null)),
				AbstractStyleParser.parseView(image, config.getString("view_left", null)),
				AbstractStyleParser.parseView(image, config.getString("view_center", null)),
				AbstractStyleParser.parseView(image, config.getString("view_right", null)),
				AbstractStyleParser.parseView(image, config.getString("view_bottom_left", null)),
				AbstractStyleParser.parseView(image, config.getString("view_bottom", null)),
				AbstractStyleParser.parseView(image, config.getString("view_bottom_right", null)),
				skin.parseTextSizeStyled(config.getString("font", null), config.getString("font_style", null)),
				config.getInt(1, "font_lines"),
				AbstractStyleParser.parseJustify(config.getString("font_justify", null)),
				AbstractStyleParser.parseInsets(config.getString("font_padding", null)),
				AbstractStyleParser.parseCount(config.getString("font_gapping", null)));
	}

	@Override
	public final MultiCallback getType() {
		return TextRenderer.TYPE;
	}
}
