/*
 * Root of a widget tree: it holds one content view as its only child and keeps a stack of overlays
 * above it, and the top overlay takes every key, hover, motion and scroll event before the content
 * sees any. For pointer input, each event hit-tests the content, records the element under the
 * pointer and passes the event up its parents until one consumes it. A pressed flag keeps a drag
 * on the same element. Each update advances the content and overlays, drops overlays that report
 * idle, and reapplies the content's bounds when the layout is dirty. Rendering draws the owner,
 * the content, a one-shot popup and then the overlays from bottom to top.
 */
package widget;

import app.collect.ObjectList;

import app.behavior.ForwardingHandle;

import app.ui3.MultiListener;

import widget.EventBus;

import widget.EventSink;

import app.ui.state.ButtonState;
import app.ui.state.Visibility;
import app.events2.Listener;

import app.graphics.Batch;

import app.graphics.Clock;

import app.shortcuts.KeyCode;

import app.ui8.ValueTarget;

import app.ui8.EditorBase;

import app.menu2.SwipeBase;

import app.atlas.RenderContext;

import icons.ForwardingView;

import s1.AbstractCanvas;

import app.ui13.GameBase;

import app.editor.AbstractFontRenderer;

import app.geometry2.Size;

import app.android.MouseHandler;

import app.input.PointerTracker;

import app.input.MouseDevice;

import app.calendar.EventHandler;

import app.gameui.GameHudView;

import ui.widget.ViewGroup;

public abstract class AbstractContainer implements WidgetParent, icons.Colormap {
    /**
     * Recomputed after each hover or motion dispatch, so it applies to the next event: while true
     * and the hovered element has focus, events go straight to it without a new hit-test.
     */
    public boolean pressed;
    /**
     * Drawn once by the next render at its own screen position, then cleared.
     */
    public ValueTarget pendingPopup;
    public int width;
    public int height;
    /**
     * The only child, as getChild and getChildCount report it; update sets its bounds to the whole
     * container when layoutDirty is set.
     */
    public ViewGroup contentView;
    /**
     * Overlays in stacking order: the last entry is drawn on top and gets all input; placeChild
     * moves a reused overlay to the end.
     */
    public final ObjectList children;
    /**
     * Starts true so the first update gives the content view its bounds.
     */
    public boolean layoutDirty;
    /**
     * Registered through attach(this); changeOwner unregisters it with attach(null) before
     * switching.
     */
    public EventBus owner;
    public Element focusedChild;
    public Element hoverChild;

    public AbstractContainer(final EventBus api) {
        final ButtonState state = ButtonState.ENABLED;
        this.children = new ObjectList(8, true);
        this.layoutDirty = true;
        this.owner = api;
        // Runs before any subclass constructor body, so the bus holds the instance before subclass
        // fields are set.
        api.attach(this);
    }

    // Returns the n-th active focusable element in depth-first order, or null.
    public static Element findFocusable(final Widget element, int n) {
        if (!element.isActive()) {
            return null;
        }
        if (element instanceof Element) {
            final Element gameWidget = (Element)element;
            if (gameWidget.isFocusable()) {
                if (n == 0) {
                    return gameWidget;
                }
                --n;
            }
        }
        for (int i = 0; i < element.getChildCount(); ++i) {
            final Element gameWidget2 = findFocusable(element.getChild(i), n);
            if (gameWidget2 != null) {
                return gameWidget2;
            }
            // n is passed by value, so the caller itself skips the indices that the subtree it
            // just searched has used.
            n -= countFocusable(element.getChild(i));
        }
        return null;
    }

    public static int countFocusable(final Widget element) {
        // An inactive subtree counts as zero, the same as findFocusable skips it, so the indices
        // from the two helpers agree.
        if (!element.isActive()) {
            return 0;
        }
        int n = 0;
        if (element instanceof Element) {
            if (((Element)element).isFocusable()) {
                ++n;
            }
        }
        for (int i = 0; i < element.getChildCount(); ++i) {
            n += countFocusable(element.getChild(i));
        }
        return n;
    }

    // Depth-first index of the given focusable element, or -1 if it is not found.
    public static int indexOfFocusable(final Widget element, final Element gameWidget, int n) {
        if (!element.isActive()) {
            return -1;
        }
        if (element instanceof Element && ((Element)element).isFocusable()) {
            // Matches only an element that is focusable and lies in an active subtree; any other
            // element gives -1.
            if (element.equals(gameWidget)) {
                return n;
            }
            ++n;
        }
        for (int i = 0; i < element.getChildCount(); ++i) {
            final int indexOfFocusable = indexOfFocusable(element.getChild(i), gameWidget, n);
            if (indexOfFocusable >= 0) {
                return indexOfFocusable;
            }
            n += countFocusable(element.getChild(i));
        }
        return -1;
    }

    @Override
    public final void placeCentered(final SwipeBase bgPadDraw) {
        // Integer halves, so a width of 801 anchors at x 400.
        this.placeChild(bgPadDraw, this.width / 2, this.height / 2);
    }

    /**
     * Shows a popup, dialog or page on top of this container, centred; one already shown is only
     * raised to the top.
     */
    public final void show(final SwipeBase overlay) {
        this.placeCentered(overlay);
    }

    /**
     * Shows the screen that the action answers for (its owner) on top of this container, centred:
     * an overlay is placed as above, a view draws itself here.
     */
    public final void show(final app.task.ScreenAction action) {
        // An owner of any other type shows nothing.
        if (action.owner instanceof SwipeBase) {
            this.show((SwipeBase) action.owner);
        } else if (action.owner instanceof icons.ViewBase) {
            ((icons.ViewBase) action.owner).drawTo(this, this.width / 2, this.height / 2);
        }
    }

    @Override
    public final int toRelativeY(final Element gameWidget, final int n, final int n2) {
        return n2 - gameWidget.getY();
    }

    @Override
    public boolean dispatchKeyTyped(final MultiListener backend, final char c) {
        // The top overlay gets the character alone, and its answer is returned even when it is
        // false; the focused child and the default child are only tried when no overlay is shown.
        if (this.children.size > 0) {
            return ((SwipeBase)this.children.get(this.children.size - 1)).dispatchKeyTyped(backend, c);
        }
        if (this.focusedChild != null && this.focusedChild.dispatchKeyTyped(backend, c)) {
            return true;
        }
        final Widget defaultChild = this.getDefaultChild();
        return defaultChild != null && defaultChild.dispatchKeyTyped(backend, c);
    }

    @Override
    public final void placeChild(final SwipeBase menuAction, final int offsetX, final int offsetY) {
        // An overlay that is already shown is re-anchored, activated again if disabled and moved
        // to the top, but not resized; a new one is sized to this container.
        if (this.children.contains(menuAction, false)) {
            menuAction.anchorX = offsetX;
            menuAction.anchorY = offsetY;
            if (!menuAction.enabled) {
                menuAction.activate();
            }
            if (menuAction != this.children.get(this.children.size - 1)) {
                // Ends the hover and press state of the overlay that is on top now, before another
                // overlay takes its place.
                this.detach();
                this.children.remove(menuAction, false);
                this.children.add(menuAction);
            }
            return;
        }
        this.detach();
        this.children.add(menuAction);
        menuAction.content = this;
        menuAction.anchorX = offsetX;
        menuAction.anchorY = offsetY;
        menuAction.resize(this.width, this.height);
        menuAction.activate();
    }

    @Override
    public final Element childAt(final int n, final int n2) {
        // Coordinates are shifted by the content's left and top into its space; with no active
        // content nothing is hit.
        if (this.contentView != null && this.contentView.isActive()) {
            return this.contentView.childAt(n - this.contentView.left, n2 - this.contentView.top);
        }
        return null;
    }

    @Override
    public final void setEnabledState(final ButtonState enabledState) {
        // getChildCount is 0 or 1, so only the content view, cast to ViewGroup, gets the state.
        for (int i = 0; i < this.getChildCount(); ++i) {
            ((ViewGroup)this.getChild(i)).setEnabledState(enabledState);
        }
    }

    @Override
    public final boolean isActive() {
        // The root is never skipped by the focus helpers, which test isActive first.
        return true;
    }

    @Override
    public final Element pickAt(final int n, final int n2, final EventHandler handler) {
        if (this.contentView != null && this.contentView.isActive()) {
            return this.contentView.pickAt(n - this.contentView.left, n2 - this.contentView.top, handler);
        }
        return null;
    }

    @Override
    public final void onChildChanged(final Element gameWidget) {
        this.layoutDirty = true;
    }

    /**
     * Lays the content out again at the next update.
     */
    public final void requestLayout() {
        this.layoutDirty = true;
    }

    @Override
    public final void setFocusedChild(final Element focusedChild) {
        // The previous element is deactivated even when the same element is passed again; passing
        // null only clears the focus.
        this.clearFocused();
        if ((this.focusedChild = focusedChild) != null) {
            this.focusedChild.setActive(true);
        }
    }

    /**
     * While an overlay is shown, only the top overlay's state is ended and this container's own
     * hover and press state stay as they are.
     */
    public final void detach() {
        if (this.children.size > 0) {
            ((SwipeBase)this.children.get(this.children.size - 1)).detach();
            return;
        }
        if (this.hoverChild != null) {
            this.hoverChild.detach();
        }
        this.hoverChild = null;
        this.pressed = false;
    }

    @Override
    public final int fromRelativeY(final Element gameWidget, final int n, final int n2) {
        return n2 + gameWidget.getY();
    }

    /**
     * Overlays first, then the content view.
     */
    public void setActiveRecursive(final boolean idle) {
        for (int i = 0; i < this.children.size; ++i) {
            ((SwipeBase)this.children.get(i)).setActiveRecursive(idle);
        }
        if (this.contentView != null) {
            this.contentView.setActiveRecursive(idle);
        }
    }

    @Override
    public boolean dispatchEvent(final MultiListener backend, final KeyCode key, final boolean flag) {
        if (this.children.size > 0) {
            return ((SwipeBase)this.children.get(this.children.size - 1)).dispatchEvent(backend, key, flag);
        }
        if (this.focusedChild != null && this.focusedChild.dispatchEvent(backend, key, flag)) {
            return true;
        }
        final Widget defaultChild = this.getDefaultChild();
        if (defaultChild != null && defaultChild.dispatchEvent(backend, key, flag)) {
            return true;
        }
        // Only the key at ordinal 84 is handled here: it moves focus between focusable elements.
        if (key.ordinal() != 84) {
            return false;
        }
        // With flag set, this key is consumed without moving the focus.
        if (!flag) {
            final int countFocusable = countFocusable(this);
            // With no focus, Shift picks the last focusable element and otherwise the first; with
            // none at all, nothing changes.
            if (this.focusedChild == null) {
                if (countFocusable != 0) {
                    if (backend.isShiftDown()) {
                        this.setFocusedChild(findFocusable(this, countFocusable - 1));
                        return true;
                    }
                    this.setFocusedChild(findFocusable(this, 0));
                    return true;
                }
            } else if (countFocusable >= 2) {
                final int indexOfFocusable = indexOfFocusable(this, this.focusedChild, 0);
                if (backend.isShiftDown()) {
                    // Adding the count keeps the value non-negative: with 5 elements at index 0,
                    // (0+5-1)%5 = 4 wraps to the last; going forward from 4, (4+1)%5 = 0 wraps to
                    // the first.
                    this.setFocusedChild(findFocusable(this, (indexOfFocusable + countFocusable - 1) % countFocusable));
                    return true;
                }
                this.setFocusedChild(findFocusable(this, (indexOfFocusable + 1) % countFocusable));
            }
        }
        // Every path for this key reports it as consumed, even when the focus did not move.
        return true;
    }

    @Override
    public final Element getChild(final int n) {
        if (n == 0) {
            return this.contentView;
        }
        return null;
    }

    @Override
    public final int getWidth() {
        return this.width;
    }

    @Override
    public final void clearFocusedChild(final Element gameWidget) {
        // A call for any other element is ignored.
        if (this.focusedChild == gameWidget) {
            this.clearFocused();
        }
    }

    @Override
    public final WidgetParent getParent() {
        // Having no parent ends the upward walks in dispatchHoverTo and dispatchMotionTo.
        return null;
    }

    @Override
    public void render(final Batch ctx) {
        // The owner from createOwner is drawn first, behind everything; the Batch must also be an
        // AbstractCanvas and a RenderContext for the casts below to work.
        this.createOwner().render(ctx);
        if (this.contentView != null && this.contentView.isActive()) {
            ((AbstractCanvas)ctx).translate((float)this.contentView.left, (float)this.contentView.top);
            this.contentView.render(ctx);
            this.contentView.renderContent(ctx);
            ((AbstractCanvas)ctx).popTransform();
        }
        if (this.pendingPopup != null) {
            final int screenX = this.pendingPopup.getScreenX();
            final int screenY = this.pendingPopup.getScreenY();
            ((AbstractCanvas)ctx).translate((float)screenX, (float)screenY);
            this.pendingPopup.onSelect((RenderContext)ctx);
            ((AbstractCanvas)ctx).popTransform();
            // The popup shows for one frame unless it is set again before the next render.
            this.pendingPopup = null;
        }
        for (int i = 0; i < this.children.size; ++i) {
            ((SwipeBase)this.children.get(i)).render(ctx);
        }
    }

    public final void clearFocused() {
        if (this.focusedChild != null) {
            final Element previous = this.focusedChild;
            // The field is cleared before setActive(false), so a callback into clearFocusedChild
            // from that element finds nothing to clear.
            this.focusedChild = null;
            // the element that had the focus learns that it lost it (a field ends its edit), so a
            // touch gives it the focus again
            previous.setActive(false);
        }
    }

    @Override
    public final int getHeight() {
        return this.height;
    }

    @Override
    public final void onStateChanged(final ButtonState enabledState) {
    }

    /**
     * The root is always enabled, as it is always active; its state only passes to its children.
     */
    @Override
    public final ButtonState getEnabledState() {
        return ButtonState.ENABLED;
    }

    /**
     * Overlays fill their container and are drawn unshifted, so a container's own coordinates are
     * the caller's.
     */
    @Override
    public final int toLocalX(final int x, final int y) {
        return x;
    }

    @Override
    public final int toLocalY(final int x, final int y) {
        return y;
    }

    /** The content view is child 0, as getChild gives it; anything else is not a child. */
    @Override
    public final int indexOfChild(final Element child) {
        return child != null && child == this.contentView ? 0 : -1;
    }

    /** A container is its own panel, so it always has the focus of its tree. */
    @Override
    public final boolean hasFocus() {
        return this.getPanel() != null;
    }

    /** A container stays visible; overlays leave by being released. */
    @Override
    public final Visibility getVisibility() {
        return Visibility.VISIBLE;
    }

    /** A container has no style node of its own; its children have theirs. */
    @Override
    public Listener getSpec() {
        return null;
    }

    /** Only the game's HUD is a HUD; an overlay belongs to the HUD of the container it is placed in. */
    @Override
    public GameHudView getOwner() {
        return null;
    }

    /** Hands the style source on to the content view, as changeOwner does. */
    @Override
    public void attachTo(final EventSink sink) {
        for (int i = 0; i < this.getChildCount(); ++i) {
            this.getChild(i).attachTo(sink);
        }
    }

    public Element getDefaultChild() {
        // Not final: subclasses can choose which element gets unconsumed keys; here it is the
        // content view.
        return this.contentView;
    }

    // Negative offset that keeps the focused editor above the reserved bottom area, or 0.
    public final int computeScrollOffset() {
        if (this.children.size > 0) {
            return ((SwipeBase)this.children.get(this.children.size - 1)).computeScrollOffset();
        }
        // An offset applies only when the focused element is an editor that is flagged focused and
        // reports hasFocus.
        if (this.focusedChild instanceof EditorBase && ((ui.widget.Widget)this.focusedChild).focused && ((ui.widget.Widget)this.focusedChild).hasFocus()) {
            // The height tested is that of GameBase.current, not of this container; with no
            // current container the result is 0.
            final AbstractContainer current = GameBase.current;
            if (current != null) {
                final Size size = AbstractFontRenderer.getActiveScreen().getLayout();
                int height;
                if (size != null) {
                    height = size.height;
                }
                else {
                    height = 0;
                }
                // A missing layout or a height of 0 gives no offset.
                if (height > 0) {
                    final int n = this.focusedChild.getScreenY() + ((EditorBase)this.focusedChild).height;
                    if (current.height - height < n) {
                        // Example: current height 800, reserved height 300 and editor bottom at
                        // 600; the limit is 500 < 600, so the result is -100.
                        return current.height - height - n;
                    }
                }
            }
        }
        return 0;
    }

    public void deactivate() {
        this.setActiveRecursive(false);
    }

    @Override
    public final int toRelativeX(final Element gameWidget, final int n, final int n2) {
        return n - gameWidget.getX();
    }

    public void dispatchHover(final boolean b, final boolean b2, final int y, final int x, final PointerTracker aux) {
        if (this.children.size > 0) {
            ((SwipeBase)this.children.get(this.children.size - 1)).dispatchHover(b, b2, y, x, aux);
            return;
        }
        // A pressed drag stays with the element it started on, even when the pointer leaves that
        // element's bounds.
        if (this.pressed && this.hoverChild != null && this.hoverChild.hasFocus()) {
            this.dispatchHoverTo(b, b2, y, x, aux);
        }
        else {
            final Element gameWidget = this.childAt(y, x);
            // When a different element is hit, the old one is detached first so its hover state
            // ends.
            if (gameWidget != this.hoverChild) {
                if (this.hoverChild != null) {
                    this.hoverChild.detach();
                }
                this.hoverChild = gameWidget;
            }
            this.dispatchHoverTo(b, b2, y, x, aux);
        }
        // Any of the two flags or aux.wasDown keeps the capture for the next event.
        this.pressed = (b || b2 || aux.wasDown);
    }

    // Offers the hover event to the hovered element, then to its ancestors until one consumes it.
    public final void dispatchHoverTo(final boolean b, final boolean b2, final int y, final int x, final PointerTracker aux) {
        if (this.hoverChild == null) {
            return;
        }
        // The element gets coordinates in its own space through toLocalX/toLocalY; an element with
        // no panel is passed over as if it had not consumed the event.
        if (this.hoverChild.getPanel() != null && this.hoverChild.dispatchHover(b, b2, this.hoverChild.toLocalX(y, x), this.hoverChild.toLocalY(y, x), aux)) {
            return;
        }
        if (this.hoverChild != null) {
            this.hoverChild.detach();
        }
        final WidgetParent parent = this.hoverChild.getParent();
        // The walk stops at the first parent that is not an Element, such as this container, and
        // leaves hoverChild null. After a consuming ancestor, hoverChild stays on that ancestor,
        // so a later captured event goes there.
        this.hoverChild = ((parent instanceof Element) ? (Element)parent : null);
        this.dispatchHoverTo(b, b2, y, x, aux);
    }

    @Override
    public final void handlePress(final ForwardingHandle element) {
        // Like show(), the screen is centred on half of the width and height.
        element.getCanvas().drawTo(this, this.width / 2, this.height / 2);
    }

    /** Opens the screen of the view on this container, centred, as handlePress does for a handle. */
    public final void open(final ForwardingView view) {
        view.target.drawTo(this, this.width / 2, this.height / 2);
    }

    public void dispatchMotion(final int y, final boolean b, final float n, final int x, final int n2, final PointerTracker aux) {
        if (this.children.size > 0) {
            ((SwipeBase)this.children.get(this.children.size - 1)).dispatchMotion(y, b, n, x, n2, aux);
            return;
        }
        if (this.pressed && this.hoverChild != null && this.hoverChild.hasFocus()) {
            this.dispatchMotionTo(y, b, n, x, n2, aux);
        }
        else {
            final Element gameWidget = this.childAt(x, n2);
            if (gameWidget != this.hoverChild) {
                if (this.hoverChild != null) {
                    this.hoverChild.detach();
                }
                this.hoverChild = gameWidget;
            }
            this.dispatchMotionTo(y, b, n, x, n2, aux);
        }
        // Capture lasts while the tracker still counts pointers down.
        this.pressed = (aux.pointerCount > 0);
    }

    // Offers the motion event to the hovered element, then to its ancestors until one consumes it.
    public final void dispatchMotionTo(final int y, final boolean b, final float n, final int x, final int n2, final PointerTracker aux) {
        if (this.hoverChild == null) {
            return;
        }
        // Unlike dispatchHoverTo, there is no panel check, so every element on the walk is offered
        // the event.
        if (this.hoverChild.dispatchMotion(y, b, n, this.hoverChild.toLocalX(x, n2), this.hoverChild.toLocalY(x, n2), aux)) {
            return;
        }
        if (this.hoverChild != null) {
            this.hoverChild.detach();
        }
        final WidgetParent parent = this.hoverChild.getParent();
        this.hoverChild = ((parent instanceof Element) ? (Element)parent : null);
        this.dispatchMotionTo(y, b, n, x, n2, aux);
    }

    @Override
    public final int getChildCount() {
        return (this.contentView != null) ? 1 : 0;
    }

    public void onScroll(final float n) {
        if (this.children.size > 0) {
            ((SwipeBase)this.children.get(this.children.size - 1)).onScroll(n);
            return;
        }
        // getOwner returns null in this class, so the scroll only reaches the content when a
        // subclass supplies a HUD whose gameWorld is a MouseHandler; the element under the mouse
        // gets it.
        final GameHudView owner = this.getOwner();
        if (owner != null) {
            final MouseDevice mouse = owner.gameWorld;
            if (mouse != null) {
                final Element childAt = this.childAt(((MouseHandler)mouse).mouseX, ((MouseHandler)mouse).mouseY);
                if (childAt != null) {
                    childAt.onScroll(n);
                }
            }
        }
    }

    public void reset() {
        // Only the overlays are reset; the content view is not.
        for (int i = 0; i < this.children.size; ++i) {
            ((SwipeBase)this.children.get(i)).reset();
        }
    }

    /**
     * Called on every render, and its result is drawn before the content.
     */
    public abstract EventBus createOwner();

    @Override
    public final int fromRelativeX(final Element gameWidget, final int n, final int n2) {
        return n + gameWidget.getX();
    }

    @Override
    public final AbstractContainer getPanel() {
        // Being its own panel makes hasFocus true.
        return this;
    }

    /**
     * Overlays are resized at once, while the content view waits for the next update through
     * layoutDirty.
     */
    public void resize(final int width, final int height) {
        this.width = width;
        this.height = height;
        this.layoutDirty = true;
        for (int i = 0; i < this.children.size; ++i) {
            ((SwipeBase)this.children.get(i)).resize(width, height);
        }
    }

    @Override
    public void update(final Clock g) {
        // The content is updated before the overlays, so an overlay that goes idle in this frame
        // still got its update.
        if (this.contentView != null && this.contentView.isActive()) {
            this.contentView.update(g);
        }
        int i = 0;
        while (i < this.children.size) {
            final SwipeBase bgPadDraw = (SwipeBase)this.children.get(i);
            bgPadDraw.update(g);
            // An idle overlay is fully released (detached, unparented, anchors zeroed and
            // deactivated) before it is removed, so placeChild treats it as new if it is shown
            // again.
            if (bgPadDraw.idle) {
                bgPadDraw.detach();
                bgPadDraw.content = null;
                bgPadDraw.anchorX = 0;
                bgPadDraw.anchorY = 0;
                bgPadDraw.deactivate();
                this.children.removeAt(i);
            }
            else {
                // The index only advances when nothing was removed; removeAt shifts the next
                // overlay into slot i.
                ++i;
            }
        }
        if (this.layoutDirty) {
            if (this.contentView != null) {
                this.contentView.setBounds(0, 0, this.width, this.height);
            }
            this.layoutDirty = false;
        }
    }

    public void setContentView(final Element contentView) {
        // Setting the current view again does nothing; the old view is deactivated and unparented
        // before the new one is parented and activated.
        if (contentView != this.contentView) {
            if (this.contentView != null) {
                this.contentView.setActiveRecursive(false);
                this.contentView.parent = null;
            }
            (this.contentView = (ViewGroup)contentView).parent = this;
            contentView.setActiveRecursive(true);
            this.layoutDirty = true;
        }
    }

    public final void changeOwner(final EventSink eventSink, final EventBus b) {
        // Hover and press state are ended first; the old bus is told to forget this container by
        // attach(null) before the new bus registers it.
        this.detach();
        this.owner.attach(null);
        this.owner = b;
        this.owner.attach(this);
        for (int i = 0; i < this.getChildCount(); ++i) {
            this.getChild(i).attachTo(eventSink);
        }
    }
}
