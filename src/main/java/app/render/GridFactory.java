/*
 * Holds a grid style's settings in final fields: padding and spacing, bounds and minimum size,
 * font and tints, text and span settings, gap, column and cell sizes with their canvases, and a
 * background canvas. Nothing is computed here; getType ties the style to FrameView.typeToken.
 */
package app.render;

import audio.volume.AudioSource;
import app.font.FontMetrics;
import app.font.TintSettings;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.pixel.Canvas;
import app.skin.Typed;
import app.ui12.MultiCallback;

public final class GridFactory implements Typed {
	public final int maxLines;
	public final Alignment corner;
	public final Insets bounds;
	public final Size textSize;
	public final Size textSpan;
	public final FontMetrics textStyle;
	public final TintSettings lineStyle;
	public final AudioSource style;
	public final Canvas textDrawable;
	public final TintSettings hintStyle;
	public final Canvas textSpanDrawable;
	public final Size gapSize;
	public final Canvas gapDrawable;
	public final Size minimum;
	public final Size cellSize;
	public final Canvas cellDrawable;
	public final Canvas backgroundDrawable;
	public final int paddingLeft;	
	public final int paddingRight;
	public final Gapping insets;
	public final int paddingTop;
	public final int paddingBottom;
	public final int spacing;
	public final int columnCount;
	public final int spanCount;
	public final int textAlign;
	
	/**
	 * Arguments are positional and their order differs from the field order. Many share a type
	 * (several ints, Size, Canvas and TintSettings values), so swapping two of them still
	 * compiles.
	 */
	public GridFactory(
		int paddingLeft, 
		int paddingTop, 
		int paddingRight, 
		int paddingBottom, 
		int spacing, 
		
		Insets bounds, 
		Size minimum, 
		Gapping insets, 
		
		AudioSource style, 
		
		FontMetrics textStyle, 
		
		TintSettings lineStyle, 
		TintSettings hintStyle, 
		
		Alignment corner, 
		
		int maxLines, 
		Size textSize, 
		
		Canvas textDrawable, 
		
		int textAlign, 
		Size textSpan, 
		
		Canvas textSpanDrawable, 
		
		int spanCount, 
		
		Size gapSize, 
		
		Canvas gapDrawable, 
		
		int columnCount, 
		
		Size cellSize, 
		
		Canvas cellDrawable, 
		Canvas backgroundDrawable
	) {
		// Padding is taken in left, top, right, bottom order.
		this.paddingLeft = paddingLeft;
		this.paddingTop = paddingTop;
		this.paddingRight = paddingRight;
		this.paddingBottom = paddingBottom;
		this.spacing = spacing;
		this.bounds = bounds;
		this.minimum = minimum;
		this.insets = insets;
		this.style = style;
		this.textStyle = textStyle;
		this.lineStyle = lineStyle;
		this.hintStyle = hintStyle;
		this.corner = corner;
		this.maxLines = maxLines;
		this.textSize = textSize;
		this.textDrawable = textDrawable;
		this.textAlign = textAlign;
		this.textSpan = textSpan;
		this.textSpanDrawable = textSpanDrawable;
		this.spanCount = spanCount;
		this.gapSize = gapSize;
		this.gapDrawable = gapDrawable;
		this.columnCount = columnCount;
		this.cellSize = cellSize;
		this.cellDrawable = cellDrawable;
		this.backgroundDrawable = backgroundDrawable;
	}
	
	/**
	 * The token comes from FrameView, not from a TYPE field on a renderer as the other factories
	 * here use.
	 */
	@Override
	public final MultiCallback getType() {
		return FrameView.typeToken;
	}
}
