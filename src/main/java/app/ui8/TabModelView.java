/*
 * A single-child container that sits under TabController as the root of the scrolled menu and
 * turns pointer activity into resetting the menu. It reports zero for every size query, and it
 * lays out by storing the given size and calling layoutPopup on its PopupLayout model. Motion and
 * hover events drive a two-step state in selecting. The first press or edge hover sets it; the
 * next event with no pointers, or with neither edge, clears it and calls controller.resetToNormal.
 * Focus changes are passed to the controller.
 */
package app.ui8;

import widget.EventSink;
import app.advice.PopupLayout;
import app.error2.ArenaException;
import app.events2.Listener;
import app.menu2.Visitor;
import app.input.PointerTracker;
import app.ui.state.ButtonState;
import widget.Element;
import ui.widget.SingleChildGroup;

/**
 * Menu Container which receives Click & Selection events.
 */
public final class TabModelView extends SingleChildGroup {
    public final TabController controller;
    public boolean selecting=false;

    public TabModelView(TabController controller, ListMenu menu) {
        super(menu.getRootView().getZone());
        this.controller = controller;
    }

    @Override
    public final Element childAt(final int x, final int y) {
        // When no child is hit, the view itself is returned, so taps on empty space still reach
        // it.
        final Element p = super.childAt(x, y);
        return p != null?p:this;
    }

    @Override
    public final PopupLayout getContentModel() {
        return (PopupLayout) owner;
    }

    @Override
    public final Listener getSpec(){
        return getContentModel();
    }

    @Override
    public final void attachTo(final EventSink t) {
        // Always throws ArenaException, so callers must not attach this view to a parser.
        throw new ArenaException("Should not be called.", 0);
    }

    
    @Override
    public final int measurePreferredWidth(final int h) {
        // The cast inside getContentModel still runs, so an owner that is not a PopupLayout fails
        // here; the result is always 0.
        getContentModel();
        return 0;
    }

    @Override
    public final int measurePreferredHeight(final int w) {
        getContentModel();
        return 0;
    }
    
    @Override
    public final int getMarginLeft() {
        getContentModel();
        return 0;
    }
    @Override
    public final int getMaxWidth() {
        getContentModel();
        return 0;
    }

    @Override
    public final void layoutChildren(final int w, final int h) {
        height = h;
        width = w;
        getContentModel().layoutPopup();
    }
    
    
    @Override
    public final boolean dispatchMotion(final int type, final boolean isOnHand, final float rotation, final int x, final int y, final PointerTracker tracker) {
        // While enabled, every motion event is consumed. Example: a press with pointerCount 1 sets
        // selecting, and a later event with pointerCount 0 clears it and resets the controller.
        if (enabledState != ButtonState.DISABLED) {
            if (selecting) {
                if (tracker.pointerCount == 0) {
                    selecting=false;
                    controller.resetToNormal();
                }
            }
            else if (tracker.pointerCount > 0) {
                selecting=true;
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean dispatchHover(final boolean top, final boolean bottom, final int x, final int y, final PointerTracker tracker) {
        if(enabledState != ButtonState.DISABLED) {
            if (selecting) {
                if (!top&&!bottom) {
                    selecting=false;
                    controller.resetToNormal();
                }
            }
            else if (top||bottom) {
                selecting=true;
            }
            return true;
        }
		return false;
    }

    @Override
    public final void setFocusedChild(final Element focused) {
        controller.setFocusedChild(focused);
    }
    
    @Override
    public final void clearFocusedChild(final Element focused) {
        controller.clearFocusedChild(focused);
    }
    
}
