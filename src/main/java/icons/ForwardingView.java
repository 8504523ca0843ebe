/*
 * Presents a view as a widget element by handing each element and controller call to the element
 * that its ViewBase target returns from getTarget. That element is fetched again on every call, so
 * no element reference is kept here, and each call reaches whatever getTarget returns at that
 * moment. ViewBase.getTarget throws unless a subclass supplies it, so the target must be a view
 * that implements it. Centering, used by placeCentered and handlePress, is computed here from the
 * forwarded screen position and size rather than passed on to the element.
 */
package icons;

import app.behavior.ForwardingHandle;
import app.events2.Listener;
import app.gameui.GameHudView;
import app.graphics.Batch;
import app.graphics.Clock;
import app.input.PointerTracker;
import app.menu2.SwipeBase;
import app.calendar.EventHandler;
import app.shortcuts.KeyCode;
import app.ui.state.ButtonState;
import app.ui.state.Visibility;
import app.ui3.MultiListener;
import widget.AbstractContainer;
import widget.Element;
import widget.EventSink;
import widget.WidgetParent;

/**
 * Most methods are final. onStateChanged, dispatchEvent, render, setActiveRecursive and update are
 * left open, so a subclass can act before forwarding or in place of it.
 */
public abstract class ForwardingView implements Icons, Element, app.context.ControllerView {
    /**
     * The view whose element receives every forwarded call; it is fixed at construction.
     */
    public final ViewBase target;

    public ForwardingView(ViewBase target) {
        this.target = target;
    }

    @Override
    public final Visibility getVisibility() {
        // Visibility, focus, geometry and the other accessors are read live from the element each
        // time, never cached here.
        return this.target.getTarget().getVisibility();
    }

    @Override
    public final boolean hasFocus() {
        return this.target.getTarget().hasFocus();
    }

    @Override
    public final boolean isFocusable() {
        return this.target.getTarget().isFocusable();
    }

    @Override
    public final void setVisibility(Visibility visibility) {
        // Writes land on the element itself, so a change made through this wrapper is seen by
        // anything else holding that element.
        this.target.getTarget().setVisibility(visibility);
    }

    @Override
    public final WidgetParent getParent() {
        return this.target.getTarget().getParent();
    }

    @Override
    public final GameHudView getOwner() {
        return this.target.getTarget().getOwner();
    }

    @Override
    public final AbstractContainer getPanel() {
        return this.target.getTarget().getPanel();
    }

    @Override
    public final int getX() {
        return this.target.getTarget().getX();
    }

    @Override
    public final int getY() {
        return this.target.getTarget().getY();
    }

    @Override
    public final int getWidth() {
        return this.target.getTarget().getWidth();
    }

    @Override
    public final int getHeight() {
        return this.target.getTarget().getHeight();
    }

    @Override
    public final int getMaxWidth() {
        return this.target.getTarget().getMaxWidth();
    }

    @Override
    public final int getMarginLeft() {
        return this.target.getTarget().getMarginLeft();
    }

    @Override
    public final int getScreenX() {
        return this.target.getTarget().getScreenX();
    }

    @Override
    public final int getScreenY() {
        return this.target.getTarget().getScreenY();
    }

    /**
     * Equal to itself or to the very element it forwards to, compared by identity. The test runs
     * only from the wrapper's side; the element's own equals is not consulted.
     */
    @Override
    public final boolean equals(Object other) {
        return this == other || this.target.getTarget() == other;
    }

    @Override
    public final void setBounds(int x, int y, int width, int height) {
        this.target.getTarget().setBounds(x, y, width, height);
    }

    @Override
    public final void requestLayout() {
        this.target.getTarget().requestLayout();
    }

    @Override
    public final void setPosition(int x, int y) {
        this.target.getTarget().setPosition(x, y);
    }

    /**
     * Not final, so a subclass may react to state changes itself; this default only forwards.
     */
    @Override
    public void onStateChanged(ButtonState state) {
        this.target.getTarget().onStateChanged(state);
    }

    @Override
    public final int measurePreferredWidth(int available) {
        return this.target.getTarget().measurePreferredWidth(available);
    }

    @Override
    public final int measurePreferredHeight(int available) {
        return this.target.getTarget().measurePreferredHeight(available);
    }

    @Override
    public final void invalidate() {
        this.target.getTarget().invalidate();
    }

    @Override
    public final boolean dispatchKeyTyped(MultiListener listener, char ch) {
        return this.target.getTarget().dispatchKeyTyped(listener, ch);
    }

    /**
     * Not final, unlike dispatchKeyTyped, so a subclass may intercept key presses before they
     * reach the element.
     */
    @Override
    public boolean dispatchEvent(MultiListener listener, KeyCode key, boolean pressed) {
        return this.target.getTarget().dispatchEvent(listener, key, pressed);
    }

    /**
     * Pointer events pass through with their coordinates as given; this wrapper does no
     * hit-testing of its own.
     */
    @Override
    public final boolean dispatchMotion(int pointer, boolean down, float pressure, int x, int y, PointerTracker tracker) {
        return this.target.getTarget().dispatchMotion(pointer, down, pressure, x, y, tracker);
    }

    @Override
    public final boolean dispatchHover(boolean entered, boolean moved, int x, int y, PointerTracker tracker) {
        return this.target.getTarget().dispatchHover(entered, moved, x, y, tracker);
    }

    @Override
    public final boolean onScroll(float amount) {
        return this.target.getTarget().onScroll(amount);
    }

    @Override
    public final void placeChild(SwipeBase child, int x, int y) {
        this.target.getTarget().placeChild(child, x, y);
    }

    @Override
    public final void placeCentered(SwipeBase child) {
        // Places the child at this view's centre in screen coordinates through placeChild, which
        // forwards. For example, screen x 100 and width 51 give x 100 + 25 = 125, because the
        // halving is integer division.
        this.placeChild(child, this.getScreenX() + this.getWidth() / 2, this.getScreenY() + this.getHeight() / 2);
    }

    @Override
    public final Element childAt(int x, int y) {
        return this.target.getTarget().childAt(x, y);
    }

    @Override
    public final Element pickAt(int x, int y, EventHandler query) {
        return this.target.getTarget().pickAt(x, y, query);
    }

    /**
     * Not final, so a subclass can draw around the element; renderContent, by contrast, always
     * forwards.
     */
    @Override
    public void render(Batch batch) {
        this.target.getTarget().render(batch);
    }

    @Override
    public final void renderContent(Batch batch) {
        this.target.getTarget().renderContent(batch);
    }

    @Override
    public void setActiveRecursive(boolean active) {
        this.target.getTarget().setActiveRecursive(active);
    }

    @Override
    public final void attachTo(EventSink listener) {
        this.target.getTarget().attachTo(listener);
    }

    @Override
    public final void detach() {
        this.target.getTarget().detach();
    }

    /**
     * Not final, so a subclass can add per-frame work before or after the element's update.
     */
    @Override
    public void update(Clock clock) {
        this.target.getTarget().update(clock);
    }

    @Override
    public final boolean isActive() {
        return this.target.getTarget().isActive();
    }

    @Override
    public final void setActive(boolean active) {
        this.target.getTarget().setActive(active);
    }

    @Override
    public final ButtonState getEnabledState() {
        return this.target.getTarget().getEnabledState();
    }

    @Override
    public final void setEnabledState(ButtonState state) {
        this.target.getTarget().setEnabledState(state);
    }

    @Override
    public final void setParentContainer(WidgetParent parent) {
        this.target.getTarget().setParentContainer(parent);
    }

    @Override
    public final int toLocalX(int x, int y) {
        return this.target.getTarget().toLocalX(x, y);
    }

    @Override
    public final int toLocalY(int x, int y) {
        return this.target.getTarget().toLocalY(x, y);
    }

    @Override
    public final void requestFocus() {
        this.target.getTarget().requestFocus();
    }

    @Override
    public final Element getChild(int index) {
        return this.target.getTarget().getChild(index);
    }

    @Override
    public final int indexOfChild(Element child) {
        return this.target.getTarget().indexOfChild(child);
    }

    @Override
    public final int getChildCount() {
        return this.target.getTarget().getChildCount();
    }

    @Override
    public final Listener getSpec() {
        return this.target.getTarget().getSpec();
    }

    @Override
    public final void handlePress(ForwardingHandle handle) {
        // Draws the element onto the handle's canvas at the same screen centre that placeCentered
        // uses. For example, screen (40, 10) with size 20x30 gives (50, 25). The handle itself is
        // never passed to the element.
        handle.getCanvas().drawTo(this.target.getTarget(), this.getScreenX() + this.getWidth() / 2, this.getScreenY() + this.getHeight() / 2);
    }

    @Override
    public final boolean isChildOf(WidgetParent parent) {
        return this.target.getTarget().isChildOf(parent);
    }
}
