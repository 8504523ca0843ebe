package app.render;

import app.gui.column.ColumnLayout;
import app.graphics.Batch;
import app.geometry.Gapping;
import app.skin.AbstractStyleParser;
import app.ui12.MultiCallback;
import plural.core.PluralRuleBase;
import widget.Widget;

/**
 * Draws nothing. It only carries insets from its InsetsFactory.
 */
public final class SpacerRenderer implements PluralRuleBase {
	public static final MultiCallback TYPE = new MultiCallback(26);
	public final Gapping insets;
	
	public SpacerRenderer(AbstractStyleParser parser) {
		insets = ((InsetsFactory) parser.lookup(TYPE)).insets;
	}
	
	@Override
	public final void render(Batch batch) {}
	
	@Override
	public final void renderContent(Batch batch) {}
	
	/**
	 * A measured size clamped at zero: the column never reports a negative width or height.
	 */
	public final int nonneg(int size) {
		return Math.max(0, size);
	}

	@SuppressWarnings("unused")
	@Override
	public final void handleNode(Widget node) {
		// The cast makes handleNode throw ClassCastException unless node is a ColumnLayout.
		ColumnLayout node1 = (ColumnLayout) node;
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
