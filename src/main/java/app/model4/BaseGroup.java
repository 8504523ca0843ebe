/*
 * Free-layout widget group whose children keep the bounds they are given. The insertion paths set
 * a child's bounds once, moveChild changes them later, and layoutChildren only records the group's
 * own size. The group's extent comes from its children: the furthest right and bottom edges of
 * those not INVISIBLE_GONE, which the preferred-size methods report. A focused child is remembered
 * from onChildChanged until the next update, which re-applies its current bounds and forgets it.
 * The layout context is a RedstoneTypeHandler, created in the constructor and replaced with a
 * fresh one whenever the group is attached to a context.
 */
package app.model4;

import app.error2.ArenaException;
import app.checkout.UploadTask;
import app.context.MultiContextBase;
import app.crash.Diagnostics;
import widget.EventSink;
import app.events2.Listener;
import app.gui.column.DraggableComponent;
import app.graphics.Clock;
import app.render3.RedstoneTypeHandler;
import app.render3.WireTypeProvider;
import app.ui.state.Visibility;
import app.math.MathUtil;
import plural.core.PluralRuleBase;
import ui.widget.ViewGroup;
import ui.widget.ViewState;
import ui.widget.Widget;
import widget.Element;

public abstract class BaseGroup extends WidgetGroup {
	/**
	 * Child recorded by onChildChanged; update re-applies its bounds and resets it to null, so it
	 * lasts at most until the next update.
	 */
	public Element focusedChild;

	public BaseGroup(int capacity) {
		MultiContextBase globalContext = (MultiContextBase) Diagnostics.currentGame;
		WireTypeProvider provider = (WireTypeProvider) globalContext.lookup(RedstoneTypeHandler.TYPE);
		// Each group gets its own new RedstoneTypeHandler as layout context, which
		// getLayoutContext casts the owner back to.
		super(new RedstoneTypeHandler(), capacity);
		this.focusedChild = null;
	}

	@Override
	public final void onChildChanged(Element newHighlighted) {
		if (this.focusedChild != null) {
			// re-apply the current bounds of the previous child
			this.focusedChild.setBounds(this.focusedChild.getX(), this.focusedChild.getY(), this.focusedChild.getWidth(), this.focusedChild.getHeight());
		}
		this.focusedChild = newHighlighted;
	}

	@Override
	public final void update(Clock timer) {
		super.update(timer);

		if (this.focusedChild != null) {
			this.focusedChild.setBounds(this.focusedChild.getX(), this.focusedChild.getY(), this.focusedChild.getWidth(), this.focusedChild.getHeight());
			// Cleared after one re-apply, so a second update without a new onChildChanged does
			// nothing here.
			focusedChild = null;
		}
	}

	public final void addChildAtPosition(Element element, int x, int y) {
		int offset = this.children.count;
		// Places the element at (x, y) with a fixed 50 by 50 size and appends it; calling
		// super.insertChild skips this class's insertChild, which would otherwise overwrite these
		// bounds.
		element.setBounds(x, y, 50, 50);
		super.insertChild(offset, element);
	}

	@Override
	public final void insertChild(int index, Element view) {
		// Every child inserted through this path starts at the origin, sized by the view's own
		// getMaxWidth and getMarginLeft values.
		view.setBounds(0, 0, view.getMaxWidth(), view.getMarginLeft());
		super.insertChild(index, view);
	}

	@Override
	public final void appendChild(Element gui) {
		// Appends with zero bounds, bypassing this class's insertChild; the cast throws
		// ClassCastException for an Element that is not a ui.widget.Widget.
		int offset = this.children.count;
		((Widget) gui).setBounds(0, 0, 0, 0);
		super.insertChild(offset, gui);
	}

	@Override
	public final RedstoneTypeHandler getLayoutContext() {
		return (RedstoneTypeHandler) this.owner;
	}

	@Override
	public final boolean attachChildTo(DraggableComponent argChild, ViewGroup argParent, int argX, int argY, ViewState argMaxSize, UploadTask argPreviousSlots) {
		// Placement comes from argMaxSize, whose left, top, right and bottom are passed to
		// setBounds as x, y, width and height; both paths return true.
		if (!containsChild(argChild)) {
			// detach from the previous parent first
			if (argParent != null) {
				argParent.removeChild(argChild);
			}

			int insertionIndex = this.children.count;
			// Clears the slot in argPreviousSlots at the index the child is about to take, which
			// is the end of the list.
			UploadTask.setView(argPreviousSlots, insertionIndex, null);

			argChild.setBounds(argMaxSize.left, argMaxSize.top, argMaxSize.right, argMaxSize.bottom);

			super.insertChild(insertionIndex, argChild);
		} else {
			// already a child of this group: only move it
			moveChild(argChild, argMaxSize.left, argMaxSize.top, argMaxSize.right, argMaxSize.bottom);
		}

		return true;
	}

	public final void moveChild(Element element, int x, int y, int width, int height) {
		if (!containsChild(element)) {
			// Only current children can be moved; anything else raises an ArenaException.
			throw new ArenaException("Child not in group: " + element, 0);
		}

		// Unchanged bounds return early without calling setBounds.
		if (x == element.getX() && y == element.getY() && width == element.getWidth() && height == element.getHeight()) {
			return;
		}

		element.setBounds(x, y, width, height);

	}

	@Override
	public final int measurePreferredWidth(int widgetHeight) {
		int maxWidth = getMaxWidth();
		PluralRuleBase rule = getLayoutContext();
		rule.getClass();
		int[] ints = MathUtil.EMPTY_INTS;

		// getMaxWidth never returns a negative value, so it passes through unchanged; the
		// preferred width does not depend on widgetHeight.
		if (maxWidth >= 0) {
			return maxWidth;
		} else {
			return 0;
		}
	}

	@Override
	public final int measurePreferredHeight(int widgetWidth) {
		int marginLeft = getMarginLeft();
		PluralRuleBase rule = getLayoutContext();
		rule.getClass();
		int[] ints = MathUtil.EMPTY_INTS;

		if (marginLeft >= 0) {
			return marginLeft;
		} else {
			return 0;
		}
	}

	@Override
	public final int getMaxWidth() {
		// Starts at 0, so an empty group, or one whose children are all INVISIBLE_GONE, reports 0,
		// and children left of the origin cannot make the result negative. Example: visible
		// children spanning x 10 to 50 and 30 to 35 give 50.
		int localHighestRight = 0;
		int size = this.children.count;

		for (int i = 0; i < size; ++i) {
			Element child = getChild(i);
			if (child.getVisibility() != Visibility.INVISIBLE_GONE) {
				int localLeft = child.getX();
				int localRight = localLeft + child.getWidth();
				if (localRight > localHighestRight) {
					localHighestRight = localRight;
				}

			}
		}

		PluralRuleBase rule = getLayoutContext();
		rule.getClass();
		int[] ints = MathUtil.EMPTY_INTS;

		if (localHighestRight >= 0) {
			return localHighestRight;
		} else {
			return 0;
		}
	}

	@Override
	public final int getMarginLeft() {
		// Same scan as getMaxWidth but over bottom edges. Children at y 0 with height 20 and at y
		// 40 with height 15 give 55, which measurePreferredHeight reports as the group's height.
		int localHighestBottom = 0;
		int size = this.children.count;

		for (int i = 0; i < size; ++i) {
			Element child = getChild(i);
			if (child.getVisibility() != Visibility.INVISIBLE_GONE) {
				int localTop = child.getY();
				int localBottom = localTop + child.getHeight();
				if (localBottom > localHighestBottom) {
					localHighestBottom = localBottom;
				}

			}
		}

		PluralRuleBase rule = getLayoutContext();
		rule.getClass();
		int[] ints = MathUtil.EMPTY_INTS;

		if (localHighestBottom >= 0) {
			return localHighestBottom;
		} else {
			return 0;
		}
	}

	@Override
	public final Listener getSpec() {
		return getLayoutContext();
	}

	@Override
	public final void attachTo(EventSink context) {
		MultiContextBase multiCtx = (MultiContextBase) context;
		WireTypeProvider layout = (WireTypeProvider) multiCtx.lookup(RedstoneTypeHandler.TYPE);

		RedstoneTypeHandler newLayout = new RedstoneTypeHandler();
		// Installs a new RedstoneTypeHandler through replaceModel each time the group is attached;
		// the cast fails if context is not a MultiContextBase.
		replaceModel(multiCtx, newLayout);
	}

	@Override
	public void layoutChildren(int parentWidth, int parentHeight) {
		// Only records the size handed down; children are not moved or resized here.
		this.width = parentWidth;
		this.height = parentHeight;
	}
}
