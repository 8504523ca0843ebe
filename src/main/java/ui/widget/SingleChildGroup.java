/*
 * Container that holds at most one child in a single field. Whenever that child changes, it keeps
 * the parent link, activation and layout request in step. Drawing paints the content model first
 * and then the active child, shifted by the child's offset, so the child appears on top. Updates
 * reach the child only while it is visible, and index queries treat the child as index 0.
 */
package ui.widget;

import app.callback5.ChainedPairPredicate;
import app.callback5.ExtendedPairPredicate;
import app.checkout.UploadTask;
import app.error2.ArenaException;
import app.gui.column.DraggableComponent;
import app.graphics.Batch;
import app.graphics.Clock;
import widget.Element;

/** Container widget holding at most one child. */
public abstract class SingleChildGroup extends ViewGroup {

    /**
     * Change this through setSingleChild so the child's parent link and activation stay
     * consistent.
     */
    public Element child;

    public SingleChildGroup(ExtendedPairPredicate arg) {
        super(arg);
    }

    @Override
    public void update(Clock clock) {
        Element current = this.child;
        if (current != null && current.isActive()) {
            current.update(clock);
        }

    }
    public Element getSingleChild() {
        return this.child;
    }
    @Override
    public void render(Batch batch) {
        this.getContentModel().render(batch);
        Element current = this.getSingleChild();
        if (current != null && current.isActive()) {
            // Offsets the batch by the child's position so the child draws in its own coordinates;
            // popOffset restores the offset for whatever draws next.
            batch.translate(current.getX(), current.getY());
            this.drawChild(batch, current);
            batch.popOffset();
        }

    }

    public abstract ChainedPairPredicate getContentModel();
    @Override
    public void renderContent(Batch batch) {
        this.getContentModel().renderContent(batch);
        Element current = this.getSingleChild();
        if (current != null && current.isActive()) {
            batch.translate(current.getX(), current.getY());
            current.renderContent(batch);
            batch.popOffset();
        }

    }
    /**
     * Overridable hook for how render draws the child; renderContent calls the child directly
     * instead.
     */
    public void drawChild(Batch batch, Element element) {
        element.render(batch);
    }

    @Override
    public final Element getChild(int index) {
        return index == 0 ? this.child : null;
    }

    @Override
    public final int getChildCount() {
        return this.child != null ? 1 : 0;
    }

    @Override
    public final int indexOfChild(Element element) {
        if (this.containsChild(element)) {
            return 0;
        }
        return -1;
    }

    @Override
    public final boolean removeChild(Element element) {
        if (this.containsChild(element)) {
            this.setSingleChild((Element) null);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean dispatchPress(DraggableComponent component, int x, int y, ViewState state, UploadTask task) {
        Element current = this.getSingleChild();
        // Accepts the component when it is already the child or the slot is empty, and refuses
        // when a different child is present.
        if (current == component) {
            return true;
        } else if (current == null) {
            UploadTask.setView(task, 0, current);
            this.setSingleChild(component);
            return true;
        } else {
            return false;
        }
    }

    public void setSingleChild(Element element) {
        if (element != this.child) {
            if (element != null && element.getParent() != null) {
                throw new ArenaException("Child already has a parent (remove from there first): " + element.getParent(), 0);
            }

            // Focus here means being attached under a panel: an attached group deactivates the
            // outgoing child and activates the incoming one, so activation hooks such as an
            // animation restart fire.
            boolean focused = this.hasFocus();
            Element previous = this.child;
            if (previous != null) {
                if (focused) {
                    previous.setActiveRecursive(false);
                }

                this.child.setParentContainer(null);
            }

            this.child = element;
            if (element != null) {
                element.setParentContainer(this);
                if (focused) {
                    element.setActiveRecursive(true);
                }
            }

            this.requestLayout();
        }
    }
}
