package app.lists;

import app.callback5.PairPredicate;
import app.font.Alignment;
import app.geometry.Insets;
import app.geometry2.Size;
import app.graphics.Batch;
import app.ui.state.ButtonState;
import app.ui12.MultiCallback;
import view.ListWidget;
import widget.Widget;

/**
 * Lays out and draws a list widget as a row of tabs in a list style: every item is a tab of the
 * style's item size, the tabs are set side by side with the style's gap inside its insets, and
 * each tab shows its item's label.
 */
public class ListRenderer implements PairPredicate {

	/** Type key of the list renderer style. */
	public static final MultiCallback DEFAULT = new MultiCallback(26);

	/** Tab of an item that is not selected. */
	private static final int NORMAL = 0;
	/** Tab of the selected item. */
	private static final int SELECTED = 3;
	/** Tab of every item while the list is disabled. */
	private static final int DISABLED = 4;

	public final ListStyle style;
	public ListWidget model;

	public ListRenderer(ListStyle style) {
		this.style = style;
	}

	/** Preferred width: the tabs of all items side by side, with the gaps and insets. */
	@Override
	public final int getMaxWidth() {
		Insets insets = this.style.insets;
		int count = this.model.items.size;
		int width = insets.left + insets.right + count * this.style.itemSize.width;
		if (count > 1) {
			width += (count - 1) * this.style.gap.gap;
		}
		return width;
	}

	/** Preferred height: one row of tabs with the insets. */
	@Override
	public final int getMarginLeft() {
		Insets insets = this.style.insets;
		return insets.top + this.style.itemSize.height + insets.bottom;
	}

	@Override
	public final int measurePreferredWidth(int height) {
		// The height argument is ignored; the tabs keep their width.
		return getMaxWidth();
	}

	@Override
	public final int measurePreferredHeight(int width) {
		// The width argument is ignored; the tabs keep their height.
		return getMarginLeft();
	}

	@Override
	public final boolean test(int x, int y) {
		return x >= 0 && y >= 0 && x < this.model.width && y < this.model.height;
	}

	@Override
	public final void renderContent(Batch batch) {
	}

	@Override
	public final void handleNode(Widget node) {
		this.model = (ListWidget) node;
	}

	/**
	 * Draws the tab of each item: the selected item in the selected tab, the others in the normal
	 * one, and all of them in the disabled tab while the list is disabled; the label sits in the
	 * middle of its tab, moved by the tab's offset and drawn in the tab's colour.
	 */
	@Override
	public final void render(Batch batch) {
		ListStyle style = this.style;
		ListWidget list = this.model;
		Insets insets = style.insets;
		Size itemSize = style.itemSize;
		long time = batch.getTime();
		boolean disabled = list.enabledState == ButtonState.DISABLED;
		int x = insets.left;
		int y = insets.top;
		for (int i = 0; i < list.items.size; i++) {
			int tab = disabled ? DISABLED : i == list.selectedIndex ? SELECTED : NORMAL;
			style.tabs[tab].drawRegionTimed(batch, x, y, itemSize.width, itemSize.height, time);
			CharSequence label = list.labels.get(i);
			if (label != null) {
				Size offset = style.tabOffsets[tab];
				style.font.drawAligned(batch, label, style.tabColors[tab], x + offset.width, y + offset.height,
						itemSize.width, itemSize.height, Alignment.CENTRED, Alignment.CENTRED);
			}
			x += itemSize.width + style.gap.gap;
		}
	}
}
