/*
 * Draws a border of nine canvases over a ColumnEntry and writes the node's text into the top edge,
 * splitting the top-center piece to leave a gap for it. Style values are copied from the
 * TextFactory found under TYPE, and handleNode must set node before render. The text is ellipsized
 * to the width between the textBounds insets and cached in text; it is redone only when the node's
 * text object or the width changes.
 */
package app.render;

import app.error2.ArenaException;
import app.counter.ScopedCounter;
import app.font.Alignment;
import app.font.FontMetrics;
import app.font.TextUtils2;
import app.gui.column.ColumnEntry;
import app.graphics.Batch;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.pixel.Canvas;
import app.skin.AbstractStyleParser;
import ui.widget.ViewGroup;
import app.ui12.MultiCallback;
import widget.Widget;

public final class TextRenderer implements ScopedCounter {
	public static final MultiCallback TYPE = new MultiCallback(26);
	/**
	 * Fonts of the map's debug labels: labelFont for place names, smallFont for unit and node
	 * notes. Set with the other shared fonts (see FormatBase) once the skin's fonts are loaded.
	 */
	public static FontMetrics labelFont;
	public static FontMetrics smallFont;
	public ColumnEntry node;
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
	public final FontMetrics textStyle;
	public final Gapping textPadding;
	public final Size padding;
	/**
	 * The node text that the cached text was built from; it is compared by reference, so an equal
	 * but distinct String still triggers a new ellipsize.
	 */
	public String lastText;
	/**
	 * MIN_VALUE never equals a real width, so the first render always ellipsizes.
	 */
	public int lastWidth = Integer.MIN_VALUE;
	
	public TextRenderer(AbstractStyleParser parser) {
		TextFactory state = (TextFactory) parser.lookup(TYPE);
		this.bounds = state.bounds;
		this.padding = state.padding;
		this.topLeft = state.topLeft;
		this.topCenter = state.topCenter;
		this.topRight = state.topRight;
		this.middleLeft = state.middleLeft;
		this.middleCenter = state.middleCenter;
		this.middleRight = state.middleRight;
		this.bottomLeft = state.bottomLeft;
		this.bottomCenter = state.bottomCenter;
		this.bottomRight = state.bottomRight;
		this.textStyle = state.textStyle;
		this.maxLines = state.maxLines;
		this.justify = state.justify;
		this.textBounds = state.textBounds;
		this.textPadding = state.textPadding;
	}
	
	/**
	 * When null, render writes no text and draws the top edge in one piece.
	 */
	public CharSequence text;
		
	@Override
	public final void render(Batch target) {
		ViewGroup node = this.node;
		int x = node.width;
		int y = node.height;
		
		long animTime = target.getTime();
		Canvas lt = this.topLeft;
		int ltx = lt.getWidth();
		int lty = lt.getHeight();
		Canvas rb = this.bottomRight;
		int rbx = rb.getWidth();
		int rby = rb.getHeight();
		// Corner sizes come from topLeft and bottomRight: xx0 is the stretched middle width and
		// xx1 is the right column's x. A node 100 wide with 8-pixel corners gives xx0 84 and xx1
		// 92; yy0 and yy1 do the same vertically.
		int xx0 = x - ltx - rbx;
		int xx1 = ltx + xx0;
		int yy0 = y - lty - rby;
		int yy1 = lty + yy0;
		
		// The top-center piece is not drawn here; it is drawn after the text so that it can leave
		// a gap.
		topLeft.drawRegionTimed(target, 0, 0, ltx, lty, animTime);
		topRight.drawRegionTimed(target, xx1, 0, rbx, lty, animTime);
		middleLeft.drawRegionTimed(target, 0, lty, ltx, yy0, animTime);
		middleCenter.drawRegionTimed(target, ltx, lty, xx0, yy0, animTime);
		middleRight.drawRegionTimed(target, xx1, lty, rbx, yy0, animTime);
		bottomLeft.drawRegionTimed(target, 0, yy1, ltx, rby, animTime);
		bottomCenter.drawRegionTimed(target, ltx, yy1, xx0, rby, animTime);
		bottomRight.drawRegionTimed(target, xx1, yy1, rbx, rby, animTime);
		
		// Re-ellipsize only when the node's text or the width has changed
		String nodeText = this.node.text;
		if (this.lastText != nodeText || this.lastWidth != x) {
			this.lastText = nodeText;
			this.lastWidth = x;
			// Space for the text is the node width less textBounds' left and right insets.
			this.text = TextUtils2.ellipsize(textStyle, nodeText, x - textBounds.left - textBounds.right);
		}
		
		CharSequence text = this.text;
		if (text != null) {
			int animX = textStyle.measureText(text);
			int animY = textStyle.lineHeight();
			Alignment justify = this.justify;
			
			int a;
			// Only three justifications are handled, and any other throws ArenaException. Case 4
			// starts after the left inset and padding, case 5 ends before the right inset and
			// padding, and case 9 centers the padded text: width 200, text 50 and padding 4 give
			// (200 - 58) / 2 + 4 = 75, so the text spans 75 to 125.
			switch (justify.ordinal()) {
				case 4: {
					a = textBounds.left + textPadding.horizontal;
					break;
				}
				
				case 5: {
					a = x - animX - textBounds.right - textPadding.horizontal;
					break;
				}
				
				default: {
					throw new ArenaException("Justify not implemented: " + justify, 0);
				}
				
				case 9: {
					a = (x - (textPadding.horizontal + animX + textPadding.horizontal)) / 2 + textPadding.horizontal;
					break;
				}
			}
			
			int b = textBounds.top;
			
			this.textStyle.drawAligned(target, this.text, maxLines, 
				a, 
				b, 
				animX, 
				animY, 
				Alignment.POPULAR, 
				Alignment.POPULAR
			);
			
			// The top edge is drawn around the text, leaving a gap for it
			int xx = a - ltx - textPadding.horizontal;
			// The left piece runs from ltx to one padding before the text, and the right piece
			// starts one padding after the text and ends at xx1. With a node 200 wide, 8-pixel
			// corners, padding 4 and text at 75 to 125, the pieces cover 8 to 71 and 129 to 192.
			topCenter.drawRegionTimed(target, ltx, 0, xx, lty, animTime);
			xx = a + animX + textPadding.horizontal;
			topCenter.drawRegionTimed(target, xx, 0, xx1 - xx, lty, animTime);
		} else topCenter.drawRegionTimed(target, ltx, 0, xx0, lty, animTime);
	}
	
	@Override
	public final void renderContent(Batch target) {}
	
	@Override
	public final void handleNode(Widget node) {
		this.node = (ColumnEntry) node;
	}
	
	@Override
	public final int measurePreferredWidth(int height) {
		throw null;
	}
	
	@Override
	public final int getMaxWidth() {
		throw null;
	}
	
	@Override
	public final int measurePreferredHeight(int width) {
		throw null;
	}
	
	@Override
	public final int getMarginLeft() {
		throw null;
	}
}
