package app.render;

import app.font.Alignment;
import app.font.FontMetrics;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.pixel.Canvas;
import app.skin.Typed;
import app.ui12.MultiCallback;

/**
 * Holds a nine-patch of canvases plus text settings for TextRenderer. It only stores its
 * arguments.
 */
public final class TextFactory implements Typed {
	public final Canvas topLeft;
	public final Canvas topCenter;
	public final Canvas topRight;
	public final Canvas middleLeft;
	public final Canvas middleCenter;
	public final Canvas middleRight;
	public final Canvas bottomLeft;
	public final Canvas bottomCenter;
	public final Canvas bottomRight;
	public final int maxLines;
	public final Alignment justify;
	public final Insets textBounds;
	public final Insets bounds;
	public final Gapping textPadding;
	public final FontMetrics textStyle;
	public final Size padding;
	
	/**
	 * The corners and edges are given row by row: top, middle, then bottom, each left to right.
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
	
	@Override
	public final MultiCallback getType() {
		return TextRenderer.TYPE;
	}
}
