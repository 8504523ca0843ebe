package spacing;

import app.gui.column.ChromaOp;
import app.gui.column.ColumnLayout;

/**
 * Rolls a column layout into two columns once it is at least minWidth wide. The margin keeps a
 * layout near the limit from switching back and forth: it rolls at minWidth + margin and unrolls
 * below minWidth - margin.
 */
public class SpacingPolicy implements ChromaOp {
	public final int minWidth;
	public final int margin;

	public SpacingPolicy(int minWidth, int margin) {
		this.minWidth = minWidth;
		this.margin = margin;
	}

	@Override
	public boolean shouldRoll(ColumnLayout layout) {
		int width = layout.getWidth();
		return layout.rolling ? width >= minWidth - margin : width >= minWidth + margin;
	}
}
