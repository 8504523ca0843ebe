/*
 * Draws a text caption with a background image, placed relative to a NumericLabel. The constructor
 * copies padding, sizes, font, color, justification, image and placement from the ViewSpec that
 * the parser returns for KEY. handleNode must then supply the label before renderContent runs.
 * renderContent sizes a box around the measured text, anchors it to the label by the label's
 * alignment ordinals, draws the background and centers the text inside. The measurement methods
 * report zero and render draws nothing.
 */
package app.advice;

import app.ui8.NumericLabel;
import app.callback5.FinalPairPredicate;
import app.ui12.MultiCallback;
import app.skin.AbstractStyleParser;
import app.font.FontMetrics;
import app.font.Alignment;
import app.pixel.Canvas;
import app.graphics.Batch;
import widget.Widget;
import app.error2.ArenaException;
import app.geometry.Insets;
import app.geometry2.Size;
import app.geometry.Placement;

/**
 * Caption painter that draws a text label over a background view.
 * Applies padding, a minimum size and a placement relative to the
 * labelled widget.
 */
public final class CaptionPainter implements FinalPairPredicate {

	/**
	 * Key handed to parser.lookup; the result must be a ViewSpec, or the constructor's cast fails.
	 */
	public static final MultiCallback KEY = new MultiCallback(26);

	public final Insets padding;

	public final Size minimumSize;

	public final FontMetrics textPainter;

	public final int textColor;

	public final Alignment horizontalAlign;

	public final Alignment verticalAlign;

	public final Canvas background;

	public final Placement bounds;

	/**
	 * Label set by handleNode; renderContent reads its text, size, padding, caretPos and
	 * alignments.
	 */
	public NumericLabel target;

	public CaptionPainter(AbstractStyleParser parser) {
		ViewSpec s = (ViewSpec) parser.lookup(KEY);
		padding = s.padding;
		minimumSize = s.minimum;
		textPainter = s.font;
		textColor = s.fontColor;
		horizontalAlign = s.justifyX;
		verticalAlign = s.justifyY;
		background = s.view;
		bounds = s.viewPlacing;
	}

	@Override
	public int measurePreferredWidth(int panelIndex) {
		return 0;
	}

	@Override
	public int getMarginLeft() {
		return 0;
	}

	@Override
	public int measurePreferredHeight(int panelIndex) {
		return 0;
	}

	@Override
	public int getMaxWidth() {
		return 0;
	}

	@Override public void render(Batch batch) {

	}

	@Override
	public void renderContent(Batch batch) {
		CharSequence txt = target.text;
		if (txt == null) return;

		FontMetrics fm = textPainter;
		int tw = fm.measureText(txt);
		int th = fm.lineHeight();
		int pl = padding.left, pr = padding.right, pt = padding.top, pb = padding.bottom;

		// Box size is the padded text, grown to the minimum. Example: text 40 wide, padding 4 and
		// 4, minimum width 60 gives w = max(60, 48) = 60.
		int w = Math.max(minimumSize.width, tw + pl + pr);
		int h = Math.max(minimumSize.height, th + pt + pb);

		// Anchor X from widget position
		int ax;
		// Label alignment ordinal 0 anchors at its left edge, 1 at its middle and 2 at its right
		// edge. Any other ordinal throws. Example: label width 100 with ordinal 1 gives ax 50.
		switch (target.horizontalAlign.ordinal()) {
			case 0: ax = 0; break;
			case 1: ax = target.width / 2; break;
			case 2: ax = target.width; break;
			default: throw new ArenaException("Placing not implemented: " + bounds.horizontal, 0);
		}
		// Centers the box on the anchor plus bounds.x. Example: bounds.x 10, w 60, target.padding
		// 0, ax 50 gives x = 10 - 30 + 0 + 50 = 30.
		int x = bounds.x - w / 2 + target.padding + ax;
		// Only one horizontal justification is supported
		switch (horizontalAlign.ordinal()) {
			case 9: break;
			default: throw new ArenaException("Justify not implemented: " + horizontalAlign, 0);
		}

		// Anchor Y from widget position
		int ay;
		switch (target.verticalAlign.ordinal()) {
			case 0: ay = 0; break;
			case 1: ay = target.height / 2; break;
			case 2: ay = target.height; break;
			default: throw new ArenaException("Placing not implemented: " + bounds.vertical, 0);
		}
		// Same as x, but with target.caretPos as the offset and target.height for the anchor.
		int y = bounds.y - h / 2 + target.caretPos + ay;
		// Only one vertical justification is supported
		switch (verticalAlign.ordinal()) {
			case 9: break;
			default: throw new ArenaException("Justify not implemented: " + verticalAlign, 0);
		}

		long time = batch.getTime();
		background.drawRegionTimed(batch, x, y, w, h, time);

		int adjX = x + pl;
		int adjY = y + pt;
		// Spare room left after padding and text; half of it is added so the text sits centered.
		// Example: w 60, tw 40, pl and pr 4 gives cw 12, so the text starts at x + 4 + 6.
		int cw = w - tw - pl - pr;
		int ch = h - th - pt - pb;
		Alignment dir = Alignment.POPULAR;
		fm.drawAligned(batch, txt, textColor, adjX + cw / 2, adjY + ch / 2, tw, th, dir, dir);
	}

	@Override
	public void handleNode(Widget node) {
		target = (NumericLabel) node;
	}
}
