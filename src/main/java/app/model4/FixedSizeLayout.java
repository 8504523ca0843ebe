package app.model4;

import widget.EventSink;
import app.crash.Diagnostics;
import app.render3.FixedSizeLayoutHandler;
import app.events2.Listener;
import widget.Widget;
import app.skin.AbstractStyleParser;
import app.graphics.Clock;
import ui.widget.SingleChildGroup;
import widget.Element;

/**
 * A layout with a fixed preferred size.
 * <p>
 * The single child is stretched to the container size.
 */
public class FixedSizeLayout extends SingleChildGroup {

    /**
     * The fixed height.
     */
    public int height2;

    /**
     * The fixed width.
     */
    public int width2;

    /**
     * When true, the next update stretches the child to the container again.
     */
    public boolean dirty;

    public FixedSizeLayout(FixedSizeLayoutHandler model, Element child, int width, int height) {
        super(model);
        this.dirty = true;
        this.width2 = width;
        this.height2 = height;
        // A null child is allowed; the layout then only reports its fixed size.
        if (child != null) {
            super.setSingleChild(child);
        }

    }

    public FixedSizeLayout() {
        this(((AbstractStyleParser) Diagnostics.currentGame).createB02(), null, 0, 0);
    }

    public FixedSizeLayout(Element child, int width, int height) {
        this(((AbstractStyleParser) Diagnostics.currentGame).createB02(), child, width, height);
    }

    /**
     * Called after the given <i>child</i> has changed.
     * <p>
     * The child's bounds are re-applied on the next update.
     */
    @Override
    public final void onChildChanged(Element child) {
        this.dirty = true;
    }

    @Override
    public final void attachTo(EventSink screen) {
        AbstractStyleParser skin2 = (AbstractStyleParser) screen;
        FixedSizeLayoutHandler model = skin2.createB02();
        this.replaceModel(skin2, model);
    }

    @Override
    public final int measurePreferredWidth(int heightHint) {
        // Negative fixed sizes are reported as 0.
        int prefW = this.width2;
        return prefW >= 0 ? prefW : 0;
    }

    @Override
    public final int getMarginLeft() {
        int prefH = this.height2;
        return prefH >= 0 ? prefH : 0;
    }

    @Override
    public final int measurePreferredHeight(int widthHint) {
        int prefH = this.height2;
        return prefH >= 0 ? prefH : 0;
    }

    @Override
    public final int getMaxWidth() {
        int maxW = this.width2;
        return maxW >= 0 ? maxW : 0;
    }

    @Override
    public final void layoutChildren(int width, int height) {
        this.width = width;
        this.height = height;
        Element child = this.child;
        if (child != null) {
            child.setBounds(0, 0, width, height);
        }

    }

    @Override
    public final Element getSingleChild() {
        return this.child;
    }

    @Override
    public final FixedSizeLayoutHandler getContentModel() {
        return (FixedSizeLayoutHandler) owner;
    }

    /**
     * Sets the fixed <i>height</i> of this layout.
     *
     * @param height The fixed height to set.
     */
    public final void setHeight(int height) {
        // Only requests a new layout when the value really changes.
        if (height != this.height2) {
            this.height2 = height;
            this.requestLayout();
        }

    }

    /**
     * Sets the fixed <i>width</i> of this layout.
     *
     * @param width The fixed width to set.
     */
    public final void setWidth(int width) {
        if (width != this.width2) {
            this.width2 = width;
            this.requestLayout();
        }

    }

    /**
     * Updates this element and, if the child has changed, stretches the child to the container size again.
     *
     * @param clock The clock synchronized with the state of the animation.
     */
    @Override
    public final void update(Clock clock) {
        super.update(clock);
        if (this.dirty) {
            Element child = this.child;
            if (child != null) {
                // Uses the laid-out size, not the fixed size, so it agrees with layoutChildren.
                child.setBounds(0, 0, this.width, this.height);
            }

            this.dirty = false;
        }

    }

    @Override
    public final Listener getSpec() {
        return this.getContentModel();
    }
}
