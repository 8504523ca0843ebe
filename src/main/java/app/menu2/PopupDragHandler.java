/*
 * Acts as the layer behind a DropdownMenu and holds the popup's content as its single child.
 * dragging tracks one press and release: the first press or pointer sets it, and the matching
 * release clears it and calls handleTouchOutside. handleTouchOutside closes the popup when the
 * release point lies outside the child's bounds. childAt returns this handler for points not
 * inside the child, so presses on empty space reach these dispatch methods. layoutChildren clamps
 * the child's size to the section's bounds and centres the child on the owner's anchor point. It
 * keeps the child inside the insets unless a pinned alignment overrides an axis. The measurement
 * methods report zero.
 */
package app.menu2;

import widget.EventSink;
import app.geometry.Insets;
import app.events2.Listener;
import app.menu2.RenderContext;
import app.input.PointerTracker;
import app.layout.HeaderDrawer;
import app.layout.HeaderSection;
import app.ui.state.ButtonState;
import ui.widget.SingleChildGroup;
import widget.Element;

public final class PopupDragHandler extends SingleChildGroup {
    public DropdownMenu popup;
    public boolean dragging;

    public PopupDragHandler(HeaderDrawer model) {
        super(model);
    }

    @Override
    public final void attachTo(EventSink context) {
        // popup must already be set; DropdownMenu assigns it in its constructor.
        HeaderSection root = (HeaderSection) popup.owner;
        root.getClass();
        HeaderDrawer delegate = new HeaderDrawer(root);
        replaceModel(context, delegate);
    }

    @Override
    public final HeaderDrawer getContentModel() {
        return (HeaderDrawer) owner;
    }

    @Override
    public final Element childAt(int x, int y) {
        Element result = super.childAt(x, y);
        // Points outside every child resolve to this handler, so outside presses are routed here.
        return (result == null) ? this : result;
    }

    @Override
    public final Listener getSpec() {
        return getContentModel();
    }

    @Override
    public final Element getSingleChild() {
        return child;
    }

    /**
     * Handles touch events that occur outside the child widget.
     *
     * @param mouseX The X-coordinate of the touch event.
     * @param mouseY The Y-coordinate of the touch event.
     */
    public final void handleTouchOutside(int mouseX, int mouseY) {
        Element child2 = child;
        // The bounds are half-open. For a child at x 10 with width 100, x 109 is inside and x 110
        // is outside; a missing child counts as outside.
        boolean outsideChildBounds = child2 == null ||
                mouseX < child2.getX() ||
                mouseX >= child2.getX() + child2.getWidth() ||
                mouseY < child2.getY() ||
                mouseY >= child2.getY() + child2.getHeight();
        if (outsideChildBounds) {
            // The touch ended outside the popup content, so the popup is closed.
            popup.runAnimations();
        }
    }

    @Override
    public final boolean dispatchMotion(int pid, boolean isDown, float pressure, int mouseX, int mouseY, PointerTracker tracker) {
        if (this.enabledState != ButtonState.DISABLED) {
            // A release without a press that this handler saw never reaches handleTouchOutside.
            if (!dragging) {
                if (tracker.pointerCount > 0) {
                    dragging = true;
                    return true;
                }
            } else {
                if (tracker.pointerCount == 0) {
                    dragging = false;
                    handleTouchOutside(mouseX, mouseY);
                }
                return true;
            }
        } else {
            return false;
        }
        // Returns true when no drag is active and no pointer is down.
        return true;
    }

    @Override
    public final boolean dispatchHover(boolean isOver, boolean isDrag, int mouseX, int mouseY, PointerTracker tracker) {
        if (this.enabledState != ButtonState.DISABLED) {
            if (!dragging) {
                if (isOver || isDrag) {
                    dragging = true;
                    return true;
                }
            } else {
                if (!isOver && !isDrag) {
                    dragging = false;
                    handleTouchOutside(mouseX, mouseY);
                }
                return true;
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public final void layoutChildren(int width, int height) {
        this.width = width;
        this.height = height;
        HeaderDrawer layout = getContentModel();
        // The child to place comes from the layout owner's first child; with no child, only this
        // handler's own size is set.
        Element child = layout.owner.getChild(0);
        if (null == child) {
            return;
        }
        int width2 = child.getMaxWidth();
        HeaderSection object = layout.section;
        int min = object.minimumBounds.width;
        int max = object.maximumBounds.width;
        // Clamps the width to the section limits. For example, a maximum width of 500 with limits
        // 200..400 gives 400.
        width2 = (width2 < min ? min : (width2 > max ? max : width2));
        // The height is measured at the clamped width and then clamped the same way; min is reused
        // for the height limits.
        int height2 = min = child.measurePreferredHeight(width2);
        min = object.minimumBounds.height;
        max = object.maximumBounds.height;
        height2 = (height2 < min ? min : (height2 > max ? max : height2));
        int mouseX = object.owner.anchorX;
        int mouseY = object.owner.anchorY;
        // Calculate the horizontal position of the popup based on the mouse X-coordinate
        int popupX = mouseX - width2 / 2;
        Insets insets = object.insets;
        if (popupX < insets.left) {
            popupX = insets.left;
        } else if (popupX + width2 > layout.owner.getPanel().width - insets.right) {
            popupX = layout.owner.getPanel().width - insets.right - width2;
        }
        // Calculate the vertical position of the popup based on the mouse Y-coordinate
        int popupY = mouseY - height2 / 2;
        if (popupY < insets.top) {
            popupY = insets.top;
        } else if (popupY + height2 > layout.owner.getPanel().height - insets.bottom) {
            popupY = layout.owner.getPanel().height - insets.bottom - height2;
        }
        // A popup pinned to a side of the screen ignores the pointer on that axis.
        if (popup instanceof PopupPanel) {
            // Each axis is aligned separately, and only when its alignment is set; the other axis
            // keeps the anchor-based position.
            PopupPanel pinned = (PopupPanel) popup;
            if (pinned.horizontalAlign != null) {
                popupX = pinned.alignX(layout.owner.getPanel().width, width2);
            }
            if (pinned.verticalAlign != null) {
                popupY = pinned.alignY(layout.owner.getPanel().height, height2);
            }
        }
        // The handler itself takes the full size it is given, while the child gets only the
        // computed box.
        child.setBounds(popupX, popupY, width2, height2);
    }

    @Override
    public final int measurePreferredWidth(int gridWidth) {
        // getClass only checks that the content model is present; like getMaxWidth, getMarginLeft
        // and measurePreferredHeight, this method reports zero.
        getContentModel().getClass();
        return 0;
    }

    @Override
    public final int getMaxWidth() {
        getContentModel().getClass();
        return 0;
    }

    @Override
    public final int getMarginLeft() {
        getContentModel().getClass();
        return 0;
    }

    @Override
    public final int measurePreferredHeight(int gridWidth) {
        getContentModel().getClass();
        return 0;
    }
}
