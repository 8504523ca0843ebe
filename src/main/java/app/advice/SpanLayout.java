package app.advice;

import app.graphics.Batch;
import plural.core.OrdinalPluralRule;
import widget.Element;
import widget.Widget;

/**
 * The layout context of a row or column of items: the items of the bound widget follow each
 * other, each spanning its own size, so positions map to items and back. The source is the
 * layout that the context was made from (its styles); the kind tells what it lays out: 0 tab
 * strip (a row), 1 menu list, 2 label, 3 dropdown item, 4 menu grid, 5 swipe list (columns).
 */
public final class SpanLayout implements OrdinalPluralRule {

	public final Object source;
	public final int kind;
	/** The widget whose children are laid out; set when the context is bound to it. */
	public Widget widget;

	public SpanLayout(Object source, int kind) {
		this.source = source;
		this.kind = kind;
	}

	/** True when the items follow each other left to right, false when top to bottom. */
	public boolean isRow() {
		return kind == 0;
	}

	private int span(Element item) {
		return isRow() ? item.getWidth() : item.getHeight();
	}

	@Override
	public int getMaxWidth() {
		return widget != null ? widget.getChildCount() : 0;
	}

	/** The index of the item that spans the position, or -1 when none does. */
	@Override
	public int measurePreferredWidth(int position) {
		if (position < 0) {
			return -1;
		}
		int count = getMaxWidth();
		int start = 0;
		for (int i = 0; i < count; i++) {
			start += span(widget.getChild(i));
			if (position < start) {
				return i;
			}
		}
		return -1;
	}

	/** The sum of the items' spans. */
	@Override
	public int getMarginLeft() {
		int count = getMaxWidth();
		int length = 0;
		for (int i = 0; i < count; i++) {
			length += span(widget.getChild(i));
		}
		return length;
	}

	/** The position where the item of the index starts. */
	@Override
	public int measurePreferredHeight(int index) {
		int start = 0;
		for (int i = 0; i < index && i < getMaxWidth(); i++) {
			start += span(widget.getChild(i));
		}
		return start;
	}

	/** A span context draws nothing of its own: its items draw themselves. */
	@Override
	public void renderContent(Batch item) {
	}

	/** A span context draws nothing of its own: its items draw themselves. */
	@Override
	public void render(Batch element) {
	}

	@Override
	public void handleNode(Widget node) {
		this.widget = node;
	}
}
