/*
 * Tabbed container that holds content children plus an inner TabGroup of PushButton entries, one
 * per child added through addEntry, so index i in both lists means the same tab. Only the child at
 * selectedIndex is measured, hit-tested, drawn and updated, while the others stay laid out but
 * hidden. setSelectedIndex clamps the index, swaps the states of the old and new entries and
 * requests layout. Layout spreads the inner list over the whole area and places every content
 * child below a band as tall as the frame's border height, which the measure methods add back.
 */
package app.gui.column;

import app.checkout.UploadTask;
import widget.EventSink;
import app.events2.Listener;
import app.graphics.Batch;
import app.graphics.Clock;
import app.model4.WidgetGroup;
import app.render.FrameView;
import app.render.LabelView;
import app.render.ProxyRenderer;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;
import app.ui.state.Visibility;
import ui.widget.ViewGroup;
import ui.widget.ViewState;
import widget.AbstractContainer;
import widget.Element;
import widget.Widget;

/**
 * A group that shows only its selected child and keeps one entry per child in an inner list.
 */
public class SelectList extends WidgetGroup {

	/**
	 * The inner list draws through a ProxyRenderer over this group's frame view and names this
	 * group as its parent.
	 */
	public SelectList(FrameView parentLayoutState, int clientId) {
		super(parentLayoutState, clientId);

		this.innerList = new TabGroup(new ProxyRenderer(getLayoutContext()), clientId);
		innerList.parent = this;
	}

	/**
	 * -1 means nothing is selected; otherwise the value indexes both children and innerList.
	 */
	public int selectedIndex = -1;

	public final TabGroup innerList;

	/**
	 * Adds the tab entry and its content child in one step so the two lists stay aligned; the new
	 * entry is not selected.
	 */
	public final void addEntry(Element child, String title) {
		final PushButton item = new PushButton(new LabelView(getLayoutContext()));
		item.state = app.gui.column.ButtonState.NORM;
		item.group = this;
		item.label = title;

		innerList.appendChild(item);

		this.appendChild(child);
	}

	@Override
	public final void setActiveRecursive(boolean active) {
		super.setActiveRecursive(active);

		// Synchronize sub-group hierarchy
		innerList.setActiveRecursive(active);
	}

	@Override
	public final Element childAt(int x, int y) {
		// The selected child is hit-tested in its own coordinates. Any point it does not claim,
		// and any point when nothing active is selected, goes to the inner list.
		Element content = null;

		if (selectedIndex >= 0) {
			final Element selectedChild = getChild(selectedIndex);
			if (selectedChild.isActive()) {
				content = selectedChild.childAt(x - selectedChild.getX(), y - selectedChild.getY());
			}
		}

		if (content != null) {
			return content;
		} else {
			return innerList.childAt(x, y);
		}
	}

	@Override
	public final int measurePreferredWidth(int sizeSpec) {
		int totalWidth = 0;
		if (selectedIndex >= 0) {
			final Element selectedChild = getChild(selectedIndex);

			// Only a visible selected child contributes to the size.
			if (selectedChild.getVisibility() != Visibility.INVISIBLE_GONE) {
				final int childWidth = selectedChild.measurePreferredWidth(sizeSpec);
				if (childWidth > 0) {
					totalWidth += childWidth;
				}
			}
		}

		return Math.max(0, totalWidth);
	}

	@Override
	public final int getMarginLeft() {
		// Adds the selected child's positive left margin to the frame's border height; for
		// example, margin 4 and border height 20 give 24.
		int outerMargin = 0;

		if (selectedIndex >= 0) {
			final Element selectedChild = getChild(selectedIndex);
			if (selectedChild.getVisibility() != Visibility.INVISIBLE_GONE) {
				final int marginLeft = selectedChild.getMarginLeft();
				if (marginLeft > 0) {
					outerMargin += marginLeft;
				}
			}
		}

		final FrameView state = getLayoutContext();
		outerMargin += state.border.height;

		return Math.max(0, outerMargin);
	}

	@Override
	public final int measurePreferredHeight(int sizeSpec) {
		int totalHeight = 0;
		if (selectedIndex >= 0) {
			final Element selectedChild = getChild(selectedIndex);

			// Only a visible selected child contributes to the size.
			if (selectedChild.getVisibility() != Visibility.INVISIBLE_GONE) {
				final int childHeight = selectedChild.measurePreferredHeight(sizeSpec);
				if (childHeight > 0) {
					totalHeight += childHeight;
				}
			}
		}

		final FrameView state = getLayoutContext();
		// The border band is added back, so a selected child 100 high with border height 20
		// measures 120. With no selection the result is just the border height.
		final int mbCorrection = state.border.height;
		totalHeight += mbCorrection;

		return Math.max(0, totalHeight);
	}

	@Override
	public final int getMaxWidth() {
		// Takes the selected child's max width only when it is positive; otherwise the result is
		// 0.
		int maxWidth = 0;
		if (selectedIndex >= 0) {
			final Element selectedChild = getChild(selectedIndex);
			if (selectedChild.getVisibility() != Visibility.INVISIBLE_GONE) {
				final int childMaxWidth = selectedChild.getMaxWidth();
				if (childMaxWidth > 0) {
					maxWidth = childMaxWidth;
				}
			}
		}

		return Math.max(0, maxWidth);
	}

	@Override
	public final void render(Batch batch) {
		// Render group layer first.
		super.render(batch);

		// Then render the item list.
		innerList.render(batch);
	}

	@Override
	public final void renderContent(Batch batch) {
		super.renderContent(batch);
		innerList.renderContent(batch);
	}

	@Override
	public final void layoutChildren(int w, int h) {
		this.width = w;
		this.height = h;

		// Every content child, selected or not, gets the same bounds below the border band: for h
		// = 300 and border height 20, that is y = 20 and height 280.
		innerList.setBounds(0, 0, w, h);

		final FrameView state = getLayoutContext();
		final int insetTop = state.border.height;
		final int availableHeight = h - state.border.height;
		final int childCount = this.children.size;

		for (int i = 0; i < childCount; i++) {
			Element child = getChild(i);
			child.setBounds(0, insetTop, w, availableHeight);
		}
	}

	@Override
	public final boolean attachChildTo(DraggableComponent child, ViewGroup recyclerView, int layoutPosition, int viewType, ViewState dp, UploadTask uploadTask) {
		// Appends only children not already present, detaching them from the given group first,
		// and returns true either way. No inner list entry is created here.
		if (!containsChild(child)) {
			if (recyclerView != null) {
				recyclerView.removeChild(child);
			}

			final int insertionIndex = children.size;
			UploadTask.setView(uploadTask, insertionIndex, null);
			this.insertChild(insertionIndex, child);
			requestLayout();
		}

		return true;
	}

	@Override
	public final void removeAllChildren() {
		// The selection is cleared before the children go, so no later lookup uses a stale index.
		selectedIndex = -1;
		this.innerList.removeAllChildren();
		super.removeAllChildren();
	}

	/** Renders the content of the selected child only. */
	@Override
	public final void drawChildAfter(Batch batch, Element child) {
		Element collapsed = selectedIndex >= 0 ? getChild(selectedIndex) : null;
		if (child == collapsed) {
			child.renderContent(batch);
		}
	}

	/** Renders the selected child only. */
	@Override
	public final void drawChild(Batch batch, Element child) {
		Element collapsed = selectedIndex >= 0 ? getChild(selectedIndex) : null;
		if (child == collapsed) {
			child.render(batch);
		}
	}

	@Override
	public void update(Clock clock) {
		// Update the selected child only if it is active.
		if (selectedIndex >= 0) {
			Widget topChild = getChild(selectedIndex);
			if (topChild.isActive()) {
				topChild.update(clock);
			}
		}
	}

	@Override
	public final Listener getSpec() {
		return getLayoutContext();
	}

	@Override
	public final FrameView getLayoutContext() {
		return (FrameView) owner;
	}

	public final void setSelectedIndex(int index) {
		// Clamps the index to the range -1 to entries minus 1. With three entries, 7 becomes 2 and
		// -5 becomes -1; with no entries, any index becomes -1.
		if (index < -1) {
			index = -1;
		} else if (index >= innerList.children.size) {
			index = innerList.children.size - 1;
		}

		if (index != selectedIndex) {
			if (selectedIndex >= 0) {
				// The entry losing the selection goes back to ENABLED, and a focused element
				// inside this group is invalidated.
				final Element entry = innerList.getChild(selectedIndex);

				entry.onStateChanged( ButtonState.ENABLED);

				final AbstractContainer panel = getPanel();
				if (panel != null) {
					if (panel.focusedChild != null && panel.focusedChild.isChildOf(this)) {
						panel.focusedChild.invalidate();
					}
				}
			}

			this.selectedIndex = index;

			if (index >= 0) {
				final Element entry = innerList.getChild(index);

				// The newly selected entry is marked DISABLED.
				entry.onStateChanged( ButtonState.DISABLED);
			}
		}

		// Layout is requested even when the index did not change.
		requestLayout();
	}

	@Override
	public final void attachTo(EventSink coreResources) {
		final AbstractStyleParser resources = (AbstractStyleParser) coreResources;

		// The frame view is replaced first, because the inner list's ProxyRenderer and every
		// entry's new LabelView are built from getLayoutContext().
		replaceModel(resources, resources.createFrameView());
		innerList.replaceModel(resources, new ProxyRenderer(getLayoutContext()));

		// Give every entry a fresh label view
		for(int i = 0; i < innerList.children.size; i++) {
			PushButton entry = (PushButton) innerList.getChild(i);
			entry.setContent(new LabelView(getLayoutContext()));
		}
	}
}
