/*
 * Contract for a node in the widget tree: child access by index, hit-testing, key and pointer
 * input that return true once an event is consumed, rendering, per-frame update, overlay placement
 * and enabled state. The default setState passes to setEnabledState, and lock goes through
 * setState, so an override of setState also handles locks.
 */
package widget;

import app.behavior.ForwardingHandle;

import app.ui3.MultiListener;

import app.calendar.EventHandler;

import app.menu2.SwipeBase;

import app.gameui.GameHudView;

import app.ui.state.ButtonState;

import app.ui.state.Visibility;

import app.graphics.Batch;

import app.graphics.Clock;

import app.shortcuts.KeyCode;

import widget.EventSink;

import app.events2.Listener;

public interface Widget extends Node {
    void attachTo(final EventSink sink);

    Element childAt(final int x, final int y);

    boolean dispatchKeyTyped(final MultiListener backend, final char c);

    boolean dispatchEvent(final MultiListener backend, final KeyCode key, final boolean flag);

    GameHudView getOwner();

    Element getChild(final int n);

    int getChildCount();

    AbstractContainer getPanel();

    int getHeight();

    Visibility getVisibility();

    Listener getSpec();

    int getWidth();

    boolean hasFocus();

    void handlePress(final ForwardingHandle element);

    boolean isActive();

    int indexOfChild(final Element widget);

    Element pickAt(final int x, final int y, final EventHandler handler);

    int toLocalX(final int x, final int y);

    int toLocalY(final int x, final int y);

    ButtonState getEnabledState();

    void onStateChanged(final ButtonState enabledState);

    void render(final Batch canvas);

    void setEnabledState(final ButtonState enabledState);

    /** Buttons and toggles override this to react to their state before it is applied. */
    default void setState(final ButtonState state) {
        this.setEnabledState(state);
    }

    /** Locks the widget while the work that it started runs (a save): disabled until set back to ENABLED. */
    default void lock() {
        // Routed through setState rather than setEnabledState, so overrides of setState see the
        // lock.
        this.setState(ButtonState.DISABLED);
    }

    void placeChild(final SwipeBase menuAction, final int x, final int y);

    void placeCentered(final SwipeBase menuAction);

    void update(final Clock clock);

    WidgetParent getParent();
}
