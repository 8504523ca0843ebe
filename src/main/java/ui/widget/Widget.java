/*
 * Base for leaf elements that hold no children and hand drawing, sizing and hit testing to a
 * content model. That model is the owner given at construction or through setContent, and
 * handleNode binds content and widget both ways. Like the container base, the widget answers
 * coordinate, focus, popup and layout questions by forwarding them to its parent. It reports
 * itself active only while visible. Input dispatch methods return false by default so that events
 * pass on to others.
 */
package ui.widget;

import app.calendar.EventHandler;
import app.callback5.PairPredicate;
import app.behavior.ForwardingHandle;
import app.events2.Listener;
import app.gameui.GameHudView;
import app.gui.column.HitContext;
import app.graphics.Batch;
import app.graphics.Clock;
import app.input.PointerTracker;
import app.menu2.SwipeBase;
import app.shortcuts.KeyCode;
import app.ui.state.ButtonState;
import app.ui.state.Visibility;
import app.ui3.MultiListener;
import widget.AbstractContainer;
import widget.Element;
import widget.WidgetParent;

public abstract class Widget implements Element {
    public Visibility visibility = Visibility.VISIBLE;
    public ButtonState enabledState = ButtonState.ENABLED;
    public int left;
    public int top;
    public int width;
    public int height;
    /**
     * Set by setActive; it has no effect on hasFocus, which depends only on attachment to a panel.
     */
    public boolean focused = false;
    public WidgetParent parent;
    /**
     * Content model; swap it only through setContent so the old one is released.
     */
    public PairPredicate owner;

    public Widget(PairPredicate arg) {
        this.owner = arg;
        arg.handleNode(this);
    }

    @Override
    public final int getScreenX() {
        WidgetParent container = this.parent;
        // Requires a parent; with none, the field read yields null and the call throws
        // NullPointerException.
        return container.fromRelativeX(this, 0, 0);
    }

    @Override
    public final int getScreenY() {
        WidgetParent container = this.parent;
        return container.fromRelativeY(this, 0, 0);
    }

    @Override
    public final int toLocalX(int x, int y) {
        WidgetParent container = this.parent;
        return container.toRelativeX(this, x, y);
    }

    @Override
    public final int toLocalY(int x, int y) {
        WidgetParent container = this.parent;
        return container.toRelativeY(this, x, y);
    }

    @Override
    public final void placeChild(SwipeBase popup, int x, int y) {
        WidgetParent container = this.parent;
        container.placeChild(popup, x, y);
    }

    @Override
    public final void placeCentered(SwipeBase popup) {
        int screenX = this.getScreenX();
        // Example: a screen origin of (100, 200) and a size of 40 by 20 place the popup at (120,
        // 210).
        int centerX = this.width / 2 + screenX;
        int screenY = this.getScreenY();
        this.placeChild(popup, centerX, this.height / 2 + screenY);
    }

    @Override
    public final boolean hasFocus() {
        return this.getPanel() != null;
    }

    @Override
    public final AbstractContainer getPanel() {
        WidgetParent container = this.parent;
        return container != null ? container.getPanel() : null;
    }

    @Override
    public final void handlePress(ForwardingHandle handle) {
        int screenX = this.getScreenX();
        int centerX = this.width / 2 + screenX;
        int screenY = this.getScreenY();
        int centerY = this.height / 2 + screenY;
        // The handle's canvas is drawn into the parent at this widget's screen center.
        handle.getCanvas().drawTo(this.parent, centerX, centerY);
    }

    @Override
    public final GameHudView getOwner() {
        WidgetParent container = this.parent;
        return container != null ? container.getOwner() : null;
    }

    @Override
    public final void requestLayout() {
        WidgetParent container = this.parent;
        if (container != null) {
            // Layout requests go to the parent, which decides whether to lay out again.
            container.onChildChanged(this);
        }

    }

    @Override
    public final void requestFocus() {
        WidgetParent container = this.parent;
        if (container != null) {
            container.setFocusedChild(this);
        }

    }

    @Override
    public void invalidate() {
        WidgetParent container = this.parent;
        if (container != null) {
            // Asks the parent to drop this widget as its focused child; onStateChanged calls this
            // when the widget becomes DISABLED.
            container.clearFocusedChild(this);
        }

    }

    @Override
    public final boolean isChildOf(WidgetParent container) {
        // Checks the direct parent first, then asks each Element ancestor in turn.
        if (parent == container) return true;
        if (parent instanceof Element) {
            return ((Element) parent).isChildOf(container);
        }
        return false;
    }

    @Override
    public void detach() {
        // no-op for a basic widget
    }

    // Implementations---------------------------------------------------
    @Override
    public final Visibility getVisibility() {
        return this.visibility;
    }

    @Override
    public void setVisibility(Visibility vis) {
        if (this.visibility != vis) {
            this.visibility = vis;
            // Visibility changes alter layout because isActive and the containers' size queries
            // both depend on it.
            this.requestLayout();
        }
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
    public void setPosition(int x, int y) {
        this.left = x;
        this.top = y;
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        this.setPosition(x, y);
        // Unlike the container version, the size is stored directly because there are no children
        // to lay out.
        this.width = w;
        this.height = h;
    }

    @Override
    public Element getChild(int index) {
        return null;
    }

    @Override
    public int getChildCount() {
        return 0;
    }

    // a basic widget holds no children
    @Override
    public int indexOfChild(Element element) {
        return -1;
    }

    @Override
    public final ButtonState getEnabledState() {
        return this.enabledState;
    }

    public PairPredicate getContent() {
        return this.owner;
    }

    @Override
    public void update(Clock clock) {
        // base no-op (widgets may override)
    }
    @Override
    public void render(Batch batch) {
        // Drawing belongs entirely to the content, so a subclass that overrides getContent changes
        // what is drawn, measured and hit-tested.
        this.getContent().render(batch);
    }

    @Override
    public void renderContent(Batch batch) {
        this.getContent().renderContent(batch);
    }

    @Override
    public final void setEnabledState(ButtonState state) {
        this.onStateChanged(state);
    }

    // Navigation / state observer-ish methods
    @Override
    public void setActive(boolean v) {
        // Only records the flag; setActiveRecursive does nothing for a leaf.
        this.focused = v;
    }

    @Override
    public void setActiveRecursive(boolean active) {
    }

    // returns true if this widget is visible
    @Override
    public final boolean isActive() {
        return this.visibility == Visibility.VISIBLE;
    }

    @Override
    public boolean isFocusable() {
        return false;
    }

    @Override
    public Element pickAt(int x, int y, EventHandler context) {
        // fast reject
        if (!(0 <= x && x < this.width && 0 <= y && y < this.height))
            return null;

        // ask the context if this element is accepted
        if (((HitContext)context.target).tester.accepts(this)) {
            // The rectangle test above is half-open: with width 30, x values from 0 to 29 reach
            // the tester, and 30 is rejected.
            return this; // accept as leaf by default
        }

        // reject -> no match here (no children to check for leaf)
        return null;
    }

    @Override
    public boolean onScroll(float delta) {
        // Scroll goes up to the parent element; a parent that is not an Element, or no parent at
        // all, ends it with false.
        if (parent instanceof Element)
            return ((Element) parent).onScroll(delta);
        return false;
    }

    public boolean containsPoint(int x, int y) {
        // Hit test used by childAt; unlike pickAt, it asks the content model rather than checking
        // the rectangle.
        return this.getContent().test(x, y);
    }

    public final void setContent(PairPredicate content) {
        // Releases the old content before binding the new one, so the old model no longer points
        // at this widget.
        this.owner.handleNode(null);
        this.owner = content;
        content.handleNode(this);
    }

    @Override
    public final void setParentContainer(WidgetParent container) {
        this.parent = container;
    }

    @Override
    public final WidgetParent getParent() {
        return this.parent;
    }

    @Override
    public void onStateChanged(ButtonState state) {
        // Repeating the current state does nothing; only a change to DISABLED also releases focus
        // through invalidate.
        if (state != this.enabledState) {
            this.enabledState = state;
            if (state == ButtonState.DISABLED) {
                this.invalidate();
            }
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
    public boolean dispatchEvent(MultiListener listener, KeyCode shortcut, boolean pressed) {
        return false;
    }

    @Override
    public Element childAt(int x, int y) {
        // A leaf answers with itself or nothing, since there are no children to search.
        return this.containsPoint(x, y) ? this : null;
    }

    // Layout measures are delegated to the content
    @Override
    public int measurePreferredWidth(int available) {
        // Measures pass straight to the content; ContentWrapper compares these values with its own
        // model's.
        return this.getContent().measurePreferredWidth(available);
    }

    @Override
    public int measurePreferredHeight(int available) {
        return this.getContent().measurePreferredHeight(available);
    }

    @Override
    public int getMaxWidth() {
        return this.getContent().getMaxWidth();
    }

    @Override
    public int getMarginLeft() {
        return this.getContent().getMarginLeft();
    }

    @Override
    public Listener getSpec() {
        // The spec of a plain widget is its content model.
        return this.getContent();
    }

    @Override
    public boolean dispatchKeyTyped(MultiListener listener, char key) {
        // Typed characters are ignored by default.
        return false;
    }
}
