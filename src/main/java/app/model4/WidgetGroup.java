/*
 * Base container that keeps its children in an ordered list and handles adding, removing,
 * ordering, drop-index hit testing, drawing and per-frame updates. Adds go through insertChild and
 * removals through the detach and remove methods. These keep each child's parent link, and while
 * the group has focus its active state, in step with list membership, then request a layout.
 * Drawing runs the layout context first and then each active child in list order, translated to
 * the child's position; once there are 16 or more children, those outside the owner's area are
 * culled. Subclasses supply the layout context and the placement rules in attachChildTo.
 */
package app.model4;

import app.error2.ArenaException;
import app.checkout.UploadTask;
import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.gui.column.DraggableComponent;
import app.graphics.Batch;
import app.graphics.Clock;
import app.ui.state.ButtonState;
import app.math.MathUtil;
import plural.core.PluralRuleBase;
import ui.widget.ViewGroup;
import ui.widget.ViewState;
import widget.AbstractContainer;
import widget.Element;
import widget.Widget;
import widget.WidgetParent;

public abstract class WidgetGroup extends ViewGroup implements Border {
	/**
	 * Children in draw and update order; list position is also the index that childIndexAt and
	 * indexOfChild report.
	 */
	public final ObjectList children;
	/**
	 * Wrapper reused by setSorter, created on its first call.
	 */
	public SortComparator sorter;

	public WidgetGroup(PluralRuleBase rule, int capacity) {
		super(rule);

		this.children = new ObjectList(capacity, true);
	}

	public abstract boolean attachChildTo(DraggableComponent child, ViewGroup parent, int x, int y, ViewState layoutParams, UploadTask lockedSlots);

	public abstract PluralRuleBase getLayoutContext();

	/**
	 * Computes the list index at which a dragged view would land at (x, y) in this group's
	 * coordinates, or -1 when the point is over the view itself.
	 */
	public final int childIndexAt(DraggableComponent view, int x, int y, ViewState layoutParams) {
		int index = indexOfChild(view);

		ObjectList vec = this.children;

		int firstVisible;
		int lastVisible;

		// widen the allowed range over the neighbouring children that are not disabled
		if (layoutParams.animating) {
			int clampedIndex;
			if (index >= 0) {
				clampedIndex = index;
			} else {
				// A view not yet in the group is treated as if it sat at the last index.
				clampedIndex = vec.count - 1;
			}

			firstVisible = clampedIndex;
			// Walks outward while the neighbour is not DISABLED, so a disabled child bounds the
			// range without being inside it. Example: five children, view at index 2, child 0
			// disabled: the range becomes 1 to 4.
			while (firstVisible > 0 && getChild(firstVisible - 1).getEnabledState() != ButtonState.DISABLED) {
				--firstVisible;
			}

			lastVisible = clampedIndex;
			int lastIndex = vec.count - 1;
			while (lastVisible < lastIndex) {
				if (getChild(lastVisible + 1).getEnabledState() == ButtonState.DISABLED) {
					break;
				}
				++lastVisible;
			}
		} else {
			// Without animation every index is allowed; with an empty list lastVisible is -1.
			firstVisible = 0;
			lastVisible = vec.count - 1;
		}

		// Scans from the end, so where children overlap the later one in the list wins. The hit
		// test is half-open: x from getX() up to but not including getX() + getWidth(), and
		// likewise for y.
		for (int childIdx = vec.count - 1; childIdx >= 0; --childIdx) {
			Element child = getChild(childIdx);

			if (!(x < child.getX())) {
				int right = child.getX() + child.getWidth();
				if (!(x >= right)) {
					if (!(y < child.getY())) {
						int bottom = child.getY() + child.getHeight();
						if (!(y >= bottom)) {

							// dragged over itself
							if (child == view) {
								return -1;
							}

							// A hit outside the allowed range snaps to its nearest end, as child 0
							// maps to 1 in the example above.
							return MathUtil.clampInt(childIdx, firstVisible, lastVisible);
						}
					}
				}
			}
		}

		// No hit: a new view goes just after the range and an existing child to the range's last
		// slot; an empty group gives 0.
		if (index < 0) {
			return (lastVisible + 1);
		} else {
			return lastVisible;
		}
	}

	@Override
	public Element getChild(int index) {
		return (Element) this.children.get(index);
	}

	@Override
	public final int getChildCount() {
		return this.children.count;
	}

	@Override
	public final boolean removeChild(Element child) {
		if (containsChild(child)) {
			detachChild(child);
			return true;
		}
		return false;
	}

	public void detachChild(Element child) {
		// Returns quietly when the child is not in the list, leaving its parent and active state
		// untouched.
		boolean result = this.children.remove(child, false);
		if (!result) {
			return;
		}

		// A child leaving a focused group is deactivated along with its descendants before its
		// parent link is cleared.
		boolean hasFocus = hasFocus();
		if (hasFocus) {
			child.setActiveRecursive(false);
		}
		child.setParentContainer(null);

		requestLayout();
	}

	public void removeChildAt(int index) {
		// Unlike detachChild there is no membership check; an out-of-range index is left to
		// ObjectList.removeAt.
		Element child = (Element) this.children.removeAt(index);

		boolean hasFocus = hasFocus();
		if (hasFocus) {
			child.setActiveRecursive(false);
		}
		child.setParentContainer(null);

		requestLayout();
	}

	public void removeAllChildren() {
		ObjectList vec = this.children;
		// An empty group returns without requesting a layout.
		if (vec.count <= 0) {
			return;
		}

		boolean hasFocus = hasFocus();

		// Every child is unlinked before the list is cleared, so none keeps a parent that no
		// longer lists it.
		for (int index = 0; index < vec.count; ++index) {
			Element child = (Element) vec.get(index);

			if (hasFocus) {
				child.setActiveRecursive(false);
			}
			child.setParentContainer(null);
		}

		vec.clear();
		requestLayout();
	}

	public final void setSorter(ChildComparator sorter) {
		if (this.sorter == null) {
			this.sorter = new SortComparator();
		}
		SortComparator wrapper = this.sorter;
		// The same wrapper is reused across calls with only its source swapped.
		wrapper.source = sorter;

		// Sorts once, in place; insertChild does not consult the sorter, so children added later
		// keep the position they were inserted at.
		this.children.sort(wrapper);
		requestLayout();
	}

	@Override
	public final int indexOfChild(Element view) {
		return this.children.indexOf(view, true);
	}

	@Override
	public final boolean dispatchPress(DraggableComponent child, int x, int y, ViewState layoutParams, UploadTask previousSlots) {
		WidgetParent parent = child.parent;
		// A child held by a parent that is not a ViewGroup is refused and logged; a null parent
		// passes and reaches attachChildTo as null.
		if (parent != null && !(parent instanceof ViewGroup)) {
			Diagnostics.logTraceArg(parent, "Cannot attach child: still attached to non-GUIContainer (was {0}).");
			return false;
		}

		ViewGroup group = (ViewGroup) parent;
		return attachChildTo(child, group, x, y, layoutParams, previousSlots);
	}

	public void insertChild(int index, Element view) {
		// A null child is logged and ignored instead of throwing.
		if (view == null) {
			Diagnostics.logDebug("Error adding \'null\'-child to GUIGroup.");
			return;
		}

		// A child may belong to only one parent, so callers must remove it from the old one first.
		if (view.getParent() != null) {
			throw new ArenaException("Child already has a parent (remove from there first): " + view.getParent(), 0);
		}

		this.children.insert(index, view);
		view.setParentContainer(this);

		// Joining a focused group activates the child and its descendants, mirroring the
		// deactivation on removal.
		boolean hasFocus = hasFocus();
		if (hasFocus) {
			view.setActiveRecursive(true);
		}

		requestLayout();
	}

	public void appendChild(Element gui) {
		this.insertChild(this.children.count, gui);
	}

	@Override
	public void renderContent(Batch renderer) {
		PluralRuleBase layout = getLayoutContext();
		// The layout context draws first, so children appear over it.
		layout.renderContent(renderer);

		ObjectList vec = this.children;
		int size = vec.count;

		// Below 16 children every active child is drawn without bounds checks.
		if (size >= 16) {
			// with many children, skip those outside the owner's visible area

			int selfWidth = this.width;

			// With no owner both masks stay at Integer.MAX_VALUE, the size tests below fail, and
			// nothing is culled.
			int maskWidth = Integer.MAX_VALUE;
			int maskHeight = Integer.MAX_VALUE;
			AbstractContainer GUILocalC = getOwner();
			if (GUILocalC != null) {
				maskWidth = GUILocalC.width;
				maskHeight = GUILocalC.height;
			}

			int selfHeight = this.height;

			// An axis is culled only when this group is larger than the owner along it. The
			// visible window starts at minus the screen offset and spans the owner's size. With
			// owner height 200 and getScreenY() of -300 it covers y 300 to 500, so a child at y
			// 600 is skipped while one at y 250 with height 60 is drawn; edges that just touch
			// still count.
			if (selfHeight > maskHeight) {
				if (selfWidth > maskWidth) {
					int minScreenX = -getScreenX();
					int maxScreenX = minScreenX + maskWidth;
					int MinScreenY = -getScreenY();
					int MaxScreenY = MinScreenY + maskHeight;

					for (int index = 0; index < size; ++index) {
						Element child = (Element) vec.get(index);
						if (child.isActive()) {
							if (!(child.getY() > MaxScreenY)) {
								if (!(child.getY() + child.getHeight() < MinScreenY)) {
									if (!(child.getX() > maxScreenX)) {
										if (!(child.getX() + child.getWidth() < minScreenX)) {
											// Each child draws in its own coordinates, and the
											// offset is popped right after so siblings do not
											// accumulate it.
											renderer.translate(child.getX(), child.getY());
											drawChildAfter(renderer, child);
											renderer.popOffset();
										}
									}
								}
							}
						}
					}
				} else {
					int minScreenY = -getScreenY();
					int maxScreenY = minScreenY + maskHeight;

					for (int index = 0; index < size; ++index) {
						Element child = (Element) vec.get(index);
						if (child.isActive()) {
							if (!(child.getY() > maxScreenY)) {
								if (!(child.getY() + child.getHeight() < minScreenY)) {
									renderer.translate(child.getX(), child.getY());
									drawChildAfter(renderer, child);
									renderer.popOffset();
								}
							}
						}
					}

				}

			} else {
				if (selfWidth > maskWidth) {
					int minScreenX = -getScreenX();
					int maxScreenX = minScreenX + maskWidth;

					for (int index = 0; index < size; ++index) {
						Element child = (Element) vec.get(index);
						if (child.isActive()) {
							if (!(child.getX() > maxScreenX)) {
								if (!(child.getX() + child.getWidth() < minScreenX)) {
									renderer.translate(child.getX(), child.getY());
									drawChildAfter(renderer, child);
									renderer.popOffset();
								}
							}
						}
					}

				} else {
					for (int index = 0; index < size; ++index) {
						Element child = (Element) vec.get(index);
						if (child.isActive()) {
							renderer.translate(child.getX(), child.getY());
							drawChildAfter(renderer, child);
							renderer.popOffset();
						}
					}
				}

			}

		} else {
			for (int index = 0; index < size; ++index) {
				Element child = (Element) vec.get(index);
				if (child.isActive()) {
					renderer.translate(child.getX(), child.getY());
					drawChildAfter(renderer, child);
					renderer.popOffset();
				}
			}
		}
	}

	/**
	 * Used by render, while drawChildAfter serves renderContent; each forwards to the child's
	 * method of the same kind.
	 */
	public void drawChild(Batch renderer, Element child) {
		child.render(renderer);
	}

	public void drawChildAfter(Batch renderer, Element child) {
		child.renderContent(renderer);
	}

	@Override
	public void render(Batch renderer) {
		PluralRuleBase layout = getLayoutContext();
		// Same layout-first order and culling as renderContent, but each child is drawn with
		// render through drawChild.
		layout.render(renderer);

		ObjectList vec = this.children;
		int size = vec.count;

		if (size >= 16) {
			// with many children, skip those outside the owner's visible area

			int selfWidth = this.width;

			int maskWidth = Integer.MAX_VALUE;
			int maskHeight = Integer.MAX_VALUE;
			AbstractContainer GUILocalC = getOwner();
			if (GUILocalC != null) {
				maskWidth = GUILocalC.width;
				maskHeight = GUILocalC.height;
			}

			int selfHeight = this.height;

			if (selfHeight > maskHeight) {
				if (selfWidth > maskWidth) {
					int minScreenX = -getScreenX();
					int maxScreenX = minScreenX + maskWidth;
					int MinScreenY = -getScreenY();
					int MaxScreenY = MinScreenY + maskHeight;

					for (int index = 0; index < size; ++index) {
						Element child = (Element) vec.get(index);
						if (child.isActive()) {
							if (!(child.getY() > MaxScreenY)) {
								if (!(child.getY() + child.getHeight() < MinScreenY)) {
									if (!(child.getX() > maxScreenX)) {
										if (!(child.getX() + child.getWidth() < minScreenX)) {
											renderer.translate(child.getX(), child.getY());
											drawChild(renderer, child);
											renderer.popOffset();
										}
									}
								}
							}
						}
					}
				} else {
					int minScreenY = -getScreenY();
					int maxScreenY = minScreenY + maskHeight;

					for (int index = 0; index < size; ++index) {
						Element child = (Element) vec.get(index);
						if (child.isActive()) {
							if (!(child.getY() > maxScreenY)) {
								if (!(child.getY() + child.getHeight() < minScreenY)) {
									renderer.translate(child.getX(), child.getY());
									drawChild(renderer, child);
									renderer.popOffset();
								}
							}
						}
					}

				}

			} else {
				if (selfWidth > maskWidth) {
					int minScreenX = -getScreenX();
					int maxScreenX = minScreenX + maskWidth;

					for (int index = 0; index < size; ++index) {
						Element child = (Element) vec.get(index);
						if (child.isActive()) {
							if (!(child.getX() > maxScreenX)) {
								if (!(child.getX() + child.getWidth() < minScreenX)) {
									renderer.translate(child.getX(), child.getY());
									drawChild(renderer, child);
									renderer.popOffset();
								}
							}
						}
					}

				} else {
					for (int index = 0; index < size; ++index) {
						Element child = (Element) vec.get(index);
						if (child.isActive()) {
							renderer.translate(child.getX(), child.getY());
							drawChild(renderer, child);
							renderer.popOffset();
						}
					}
				}

			}

		} else {
			for (int index = 0; index < size; ++index) {
				Element child = (Element) vec.get(index);
				if (child.isActive()) {
					renderer.translate(child.getX(), child.getY());
					drawChild(renderer, child);
					renderer.popOffset();
				}
			}
		}
	}

	@Override
	public void update(Clock timer) {
		ObjectList vec = this.children;
		int size = vec.count;

		// Updates iterate over a copy, so children added or removed by another child's update do
		// not disturb the loop.
		Object[] snapshot = new Object[size];
		for (int i = 0; i < size; ++i) {
			snapshot[i] = vec.get(i);
		}
		for (int i = 0; i < size; ++i) {
			Element gui = (Element) snapshot[i];
			// containsChild skips children removed earlier in this pass; children added during it
			// wait for the next update.
			if (gui.isActive() && containsChild(gui)) {
				gui.update(timer);
			}
		}
	}
}
