package app.gui.bars;

import app.callback5.FinalPairPredicate;
import app.font.Alignment;
import app.font.FontMetrics;
import app.graphics.Batch;
import app.skin.AbstractStyleParser;
import ui.widget.ViewGroup;
import widget.Widget;

/**
 * Draws a panel's title in a band across its top, in the skin's large font; the content below is
 * measured so that the band and the title always fit.
 */
public final class TitleBar implements FinalPairPredicate {
	/** Space above and below the title, and left and right of it. */
	public static final int PADDING = 4;
	/** Colour of the title text: opaque white. */
	public static final int TEXT_COLOR = -1;

	public final FontMetrics font;
	/** The text shown; null shows an empty band. */
	public String title;
	public ViewGroup node;

	public TitleBar(AbstractStyleParser skin) {
		this.font = skin.getTextSizeLarge();
	}

	/** Height of the title band. */
	public final int getBandHeight() {
		return this.font.lineHeight() + 2 * PADDING;
	}

	@Override
	public final void render(Batch batch) {
		if (this.title != null && this.node != null) {
			this.font.drawAligned(batch, this.title, TEXT_COLOR, PADDING, PADDING, this.node.width - 2 * PADDING,
					this.font.lineHeight(), Alignment.CENTRED, Alignment.CENTRED);
		}
	}

	@Override
	public final void renderContent(Batch batch) {
	}

	@Override
	public final void handleNode(Widget node) {
		this.node = (ViewGroup) node;
	}

	@Override
	public final int measurePreferredWidth(int height) {
		return (this.title != null ? this.font.measureText(this.title) : 0) + 2 * PADDING;
	}

	@Override
	public final int getMaxWidth() {
		return 2 * PADDING;
	}

	@Override
	public final int measurePreferredHeight(int width) {
		return this.getBandHeight();
	}

	@Override
	public final int getMarginLeft() {
		return this.getBandHeight();
	}
}
