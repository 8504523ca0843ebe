/*
 * Implements a popup whose single content element sits inside a PopupDragHandler, so setting and
 * reading the content both go through that handler. The handler holds a back-reference to this
 * menu and calls runAnimations when a touch ends outside the content. A matching key that the base
 * class does not consume also calls runAnimations. runAnimations deactivates the popup and pauses
 * every page of the scroller's screen.
 */
package app.menu2;

import app.checkout.ContentSupplier;
import app.checkout.PagedScreen;
import app.crash.Diagnostics;
import app.menu2.ModelSource;
import app.layout.HeaderDrawer;
import app.layout.HeaderSection;
import app.nodes.Node;
import app.shortcuts.KeyCode;
import app.skin.AbstractStyleParser;
import app.ui3.MultiListener;
import widget.Element;

/**
 * A popup that shows a single content element and closes when a touch ends outside of it.
 */
public class DropdownMenu extends SwipeBase {
    public ContentSupplier scroller;
    public final PopupDragHandler popupItem;

    @Override
    public final Node getRenderContext() {
        return (HeaderSection) owner;
    }

    /**
     * Deactivates first, then pauses each page of the scroller's screen when a scroller is set.
     */
    public final void runAnimations() {
        deactivate2();
        ContentSupplier pp = scroller;
        if (pp != null) {
            PagedScreen layer = pp.screen;
            // Nothing is paused while the screen is disabled or has no pages array. scroller
            // starts as null, so no page is paused until a caller assigns one.
            if (layer.enabled && layer.pages != null) {
                for (int i = 0; i < layer.pages.length; ++i) {
                    layer.pages[i].pause();
                }
            }
        }
    }

    @Override
    public boolean dispatchEvent(MultiListener event, KeyCode keyToHandle, boolean handled) {
        // The base class gets the event first; only a matching key that it leaves unhandled closes
        // the popup.
        if (super.dispatchEvent(event, keyToHandle, handled)) {
            return true;
        } else if (KeyCode.matches(keyToHandle, event)) {
            this.runAnimations();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void setContentView(Element child) {
        this.popupItem.setSingleChild(child);
    }

    @Override
    public final Element getDefaultChild() {
        return popupItem.child;
    }

    @Override
    public final Element createModel() {
        return popupItem;
    }

    @Override
    public final ModelSource createOwner() {
        return (HeaderSection) owner;
    }

    public DropdownMenu(HeaderSection parent, Element modal) {
        super(parent);
        HeaderSection splitter = (HeaderSection) owner;
        // Throws NullPointerException here when the parent section is missing.
        splitter.getClass();
        HeaderDrawer origSkin = new HeaderDrawer(splitter);
        PopupDragHandler handler = new PopupDragHandler(origSkin);
        // The back-reference must be set before any touch reaches the handler, because
        // handleTouchOutside calls popup.runAnimations.
        handler.dragging = false;
        handler.popup = this;
        // popupItem must be assigned before setContentView, which writes into it.
        this.popupItem = handler;
        this.setContentView(modal);
        this.scroller = null;
    }

    public DropdownMenu() {
        // Uses a header section created by the current game's style parser and starts with no
        // content.
        this(((AbstractStyleParser) Diagnostics.currentGame).createHeaderSection(), null);
    }
}
