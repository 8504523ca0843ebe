/*
 * Base for elements that contain other elements: it stores bounds, visibility, enabled state and
 * the parent link, and passes most global questions up the parent chain. Coordinate conversion,
 * focus, popups, layout requests and scrolling all climb through getParent until some container
 * answers. An element with no parent therefore either does nothing or cannot convert coordinates.
 * Subclasses supply the children through getChildCount and getChild; key dispatch, enabled state
 * and activation walk them in index order, while hit tests go from last to first. The owner is a
 * style model bound to this group in both directions through handleNode.
 */
package ui.widget;

import app.calendar.EventHandler;
import app.callback5.ExtendedPairPredicate;
import app.behavior.ForwardingHandle;
import app.checkout.UploadTask;
import widget.EventSink;
import app.gameui.GameHudView;
import app.gui.column.DraggableComponent;
import app.gui.column.HitContext;
import app.input.PointerTracker;
import app.menu2.SwipeBase;
import app.shortcuts.KeyCode;
import app.ui.state.ButtonState;
import app.ui.state.Visibility;
import app.ui3.MultiListener;
import widget.AbstractContainer;
import widget.Element;
import widget.WidgetParent;

/** Base for container widgets that place their children relative to themselves. */
public abstract class ViewGroup implements Element, WidgetParent {
    /**
     * Position relative to the parent; width and height are left to layoutChildren.
     */
    public int left;
    public int top;
    public int width;
    public int height;
    public WidgetParent parent;
    public Visibility visibility = Visibility.VISIBLE;
    public ButtonState enabledState = ButtonState.ENABLED;
    /**
     * Style model registered with this group; replace it only through replaceModel so the old
     * model is released.
     */
    public ExtendedPairPredicate owner;

    public ViewGroup(ExtendedPairPredicate arg) {
        this.owner = arg;
        arg.handleNode(this);
    }

    @Override
    public int getScreenX() {
        // Converts the local origin to screen space through the parent; with no parent this throws
        // NullPointerException.
        return this.computeAbsoluteX(0, 0);
    }

    @Override
    public int getScreenY() {
        return this.computeAbsoluteY(0, 0);
    }

    @Override
    public final int toLocalX(int x, int y) {
        WidgetParent container = this.getParent();
        return container.toRelativeX(this, x, y);
    }

    @Override
    public final int toLocalY(int x, int y) {
        WidgetParent container = this.getParent();
        return container.toRelativeY(this, x, y);
    }

    @Override
    public final void placeChild(SwipeBase popup, int x, int y) {
        WidgetParent container = this.getParent();
        container.placeChild(popup, x, y);
    }

    @Override
    public final void placeCentered(SwipeBase popup) {
        int screenX = this.getScreenX();
        // Centers the popup on this group: a group at screen x 100 with width 50 places it at x
        // 125.
        int centerX = this.width / 2 + screenX;
        int screenY = this.getScreenY();
        this.placeChild(popup, centerX, this.height / 2 + screenY);
    }

    @Override
    public final boolean hasFocus() {
        // Being focused here means being attached under a panel, not holding keyboard focus.
        return this.getPanel() != null;
    }

    @Override
    public final AbstractContainer getPanel() {
        return this.getParent() != null ? this.getParent().getPanel() : null;
    }

    @Override
    public final void handlePress(ForwardingHandle handle) {
        int screenX = this.getScreenX();
        int centerX = this.width / 2 + screenX;
        int screenY = this.getScreenY();
        int centerY = this.height / 2 + screenY;
        handle.getCanvas().drawTo(this.getParent(), centerX, centerY);
    }

    @Override
    public final GameHudView getOwner() {
        return this.getParent() != null ? this.getParent().getOwner() : null;
    }

    @Override
    public final void requestLayout() {
        // Layout requests bubble up; ViewGroup.onChildChanged calls requestLayout again, so the
        // request climbs until it reaches a parent that handles it differently.
        if (this.getParent() != null) {
            this.getParent().onChildChanged(this);
        }

    }

    @Override
    public final void requestFocus() {
        if (this.getParent() != null) {
            this.getParent().setFocusedChild(this);
        }

    }

    @Override
    public void setFocusedChild(Element element) {
        if (this.getParent() != null) {
            this.getParent().setFocusedChild(element);
        }
    }

    @Override
    public void clearFocusedChild(Element element) {
        if (this.getParent() != null) {
            this.getParent().clearFocusedChild(element);
        }
    }

    @Override
    public final void invalidate() {
        if (this.getParent() != null) {
            // Asks the parent to drop this group as its focused child.
            this.getParent().clearFocusedChild(this);
        }
    }

    @Override
    public void detach() {
        // no-op by default
    }

    @Override
    public final boolean isChildOf(WidgetParent container) {
        // Climbs the ancestors one element at a time; the walk stops at the first parent that is
        // not an Element.
        WidgetParent current = this.parent;
        if (current == container) {
            return true;
        }
        if (current instanceof Element) {
            return ((Element) current).isChildOf(container);
        }
        return false;
    }

    @Override
    public void onChildChanged(Element element) {
        // A changed child counts as a change to this group, which passes the request further up.
        this.requestLayout();
    }

    // Implementations---------------------------------------------------
    @Override
    public boolean onScroll(float delta) {
        WidgetParent container = this.getParent();
        // Unhandled scroll is offered to the nearest parent element; a parent that is not an
        // Element ends the chain with false.
        return container instanceof Element ? ((Element) container).onScroll(delta) : false;
    }

    @Override
    public final boolean isActive() {
        return this.visibility == Visibility.VISIBLE;
    }

    @Override
    public Element childAt(int x, int y) {
        // walk children from the last one to the first
        for (int index = this.getChildCount() - 1; index >= 0; index--) {
            Element child = this.getChild(index);
            if (child.isActive()) {
                Element hit = child.childAt(x - child.getX(), y - child.getY());
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    @Override
    public final Element pickAt(int x, int y, EventHandler context) {
        // Points outside this group's own rectangle are rejected before any child is asked, even
        // where a child extends past it.
        if (x >= 0 && x < this.width && y >= 0 && y < this.height) {
            // walk children from the last one to the first
            for (int index = this.getChildCount() - 1; index >= 0; index--) {
                Element child = this.getChild(index);
                if (!child.isActive()) continue;

                // Example: the point (50, 40) with a child at (30, 10) is passed to the child as
                // (20, 30).
                int childLocalX = x - child.getX();
                int childLocalY = y - child.getY();

                // if child picks something inside, return it (children take priority)
                Element hit = child.pickAt(childLocalX, childLocalY, context);
                if (hit != null) return hit;
            }

            // no child picked the point -> let this group accept as leaf if context permits
            if (((HitContext)context.target).tester.accepts(this)) {
                return this;
            }

            return null;
        } else {
            return null;
        }
    }

    @Override
    public final void setBounds(int x, int y, int w, int h) {
        // Only the position is stored here; the size goes to layoutChildren, which must record
        // width and height itself.
        this.setPosition(x, y);
        this.layoutChildren(w, h);
    }

    public final void replaceModel(EventSink ctx, ExtendedPairPredicate specNode) {
        // release old
        this.owner.handleNode(null);

        // accept new
        this.owner = specNode;
        // The old model was unbound just above, so it no longer points at this group; binding the
        // new one and then attaching each child to the same context completes the swap.
        this.owner.handleNode(this);

        // attach the children
        for (int i = 0; i < this.getChildCount(); i++) {
            Element ch = this.getChild(i);
            ch.attachTo(ctx);
        }
    }
    @Override
    public final void setPosition(int x, int y) {
        this.left = x;
        this.top = y;
    }
    @Override
    public final void setParentContainer(WidgetParent container) {
        this.parent = container;
    }
    @Override
    public WidgetParent getParent() {
        return this.parent;
    }

    @Override
    public final int getWidth() {
        return this.width;
    }

    @Override
    public final int getHeight() {
        return this.height;
    }

    @Override
    public final int getX() {
        return this.left;
    }

    @Override
    public final int getY() {
        return this.top;
    }

    @Override
    public final ButtonState getEnabledState() {
        return this.enabledState;
    }

    @Override
    public final Visibility getVisibility() {
        return this.visibility;
    }

    @Override
    public final void setVisibility(Visibility vis) {
        // Only a real change triggers a layout request.
        if (this.visibility != vis) {
            this.visibility = vis;
            this.requestLayout();
        }
    }

    @Override
    public final void setEnabledState(ButtonState state) {
        // The new state is stored on this group and then pushed to every child, each of which
        // applies its own rules.
        this.onStateChanged(state);
        int n = this.getChildCount();
        for (int i = 0; i < n; i++) {
            this.getChild(i).setEnabledState(state);
        }
    }

    @Override
    public void onStateChanged(ButtonState state) {
        this.enabledState = state;
    }

    @Override
    public final void setActive(boolean active) {
    }

    @Override
    public void setActiveRecursive(boolean active) {
        // Activation is not stored on the group; it only passes down to each child.
        int n = this.getChildCount();
        for (int i = 0; i < n; i++) {
            this.getChild(i).setActiveRecursive(active);
        }
    }

    @Override
    public boolean dispatchMotion(int pointer, boolean pressed, float amount, int x, int y, PointerTracker tracker) {
        return false;
    }

    @Override
    public boolean dispatchHover(boolean entered, boolean moved, int x, int y, PointerTracker tracker) {
        return false;
    }

    @Override
    public boolean dispatchKeyTyped(MultiListener listener, char key) {
        // Children are offered the key in index order, and the first one to accept it stops the
        // walk.
        for (int i = 0, n = this.getChildCount(); i < n; ++i) {
            Element child = this.getChild(i);
            if (child.dispatchKeyTyped(listener, key)) return true;
        }

        return false;
    }

    @Override
    public boolean dispatchEvent(MultiListener listener, KeyCode shortcut, boolean pressed) {
        int count = this.getChildCount();

        for (int index = 0; index < count; ++index) {
            Element child = this.getChild(index);
            if (child.dispatchEvent(listener, shortcut, pressed)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final boolean isFocusable() {
        return false;
    }

    @Override
    public int fromRelativeY(Element element, int x, int y) { // relative translation
        WidgetParent container = this.getParent();
        // Adds the child's offset to the point and passes it up, so each level adds its own
        // position until the top container converts it.
        return container.fromRelativeY(this, element.getX() + x, element.getY() + y);
    }

    @Override
    public int fromRelativeX(Element element, int x, int y) {
        WidgetParent container = this.getParent();
        return container.fromRelativeX(this, element.getX() + x, element.getY() + y);
    } // computes global coordinates recursively

    public final int computeAbsoluteX(int x, int y) {
        WidgetParent container = this.getParent();
        return container.fromRelativeX(this, x, y);
    }

    public final int computeAbsoluteY(int x, int y) {
        WidgetParent container = this.getParent();
        return container.fromRelativeY(this, x, y);
    }

    public boolean containsChild(Element element) {
        for (int i = 0, n = this.getChildCount(); i < n; ++i) {
            Element v = this.getChild(i);
            if (!(v == element)) continue;

            return true;
        }

        return false;
    }

    public abstract boolean removeChild(Element element);

    public abstract boolean dispatchPress(DraggableComponent component, int x, int y, ViewState state, UploadTask task);

    public abstract void layoutChildren(int width, int height);

    @Override
    public int toRelativeX(Element element, int x, int y) { // translates from global to local
        // Global to local: subtract the element's screen origin, so a global x of 150 with the
        // element's origin at 120 gives 30.
        return x - this.fromRelativeX(element, 0, y);
    }

    @Override
    public int toRelativeY(Element element, int x, int y) {
        return y - this.fromRelativeY(element, x, 0);
    }
}
