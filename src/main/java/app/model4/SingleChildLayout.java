package app.model4;

import widget.EventSink;
import app.crash.Diagnostics;
import app.render3.BlockHandlerZ;
import app.render3.WallTypeSpec;
import app.events2.Listener;
import widget.Widget;
import app.skin.AbstractStyleParser;
import app.ui.state.Visibility;
import app.gui.column.DraggableComponent;
import app.graphics.Clock;
import app.ui8.DelayedHoverPane;
import ui.widget.SingleChildGroup;
import widget.Element;

/**
 * A container holding a single child that keeps its own bounds. The preferred size of the
 * container covers the child's position and size.
 */
public final class SingleChildLayout extends SingleChildGroup {

    /**
     * Set whenever the child changes; cleared by update once the bounds are applied again.
     */
    public boolean dirty;

    public SingleChildLayout(DelayedHoverPane child, int x, int y, int w, int h) {
        super(new BlockHandlerZ());
        this.dirty = true;
        AbstractStyleParser skin2 = (AbstractStyleParser) Diagnostics.currentGame;
        WallTypeSpec spec = (WallTypeSpec) skin2.lookup(BlockHandlerZ.TAG);
        // The child keeps these explicit bounds; layoutChildren never moves it.
        child.setBounds(x, y, w, h);
        super.setSingleChild(child);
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
        WallTypeSpec spec = (WallTypeSpec) skin2.lookup(BlockHandlerZ.TAG);
        BlockHandlerZ model = new BlockHandlerZ();
        this.replaceModel(skin2, model);
    }

    @Override
    public final int measurePreferredWidth(int heightHint) {
        int prefW = this.getMaxWidth();
        return prefW >= 0 ? prefW : 0;
    }

    @Override
    public final int getMarginLeft() {
        Element child = this.child;
        if (child != null && child.getVisibility() != Visibility.INVISIBLE_GONE) {
            // Height reaches the child's bottom edge (y plus height). Example: y 20, height 50
            // gives 70.
            int marginL = child.getY();
            int localH = child.getHeight();
            marginL += localH;
            return marginL >= 0 ? marginL : 0;
        } else {
            return 0;
        }
    }

    @Override
    public final int measurePreferredHeight(int widthHint) {
        int prefH = this.getMarginLeft();
        return prefH >= 0 ? prefH : 0;
    }

    @Override
    public final int getMaxWidth() {
        Element child = this.child;
        if (child != null && child.getVisibility() != Visibility.INVISIBLE_GONE) {
            // Width reaches the child's right edge. Example: x 10, width 30 gives 40.
            int maxW = child.getX();
            int childW = child.getWidth();
            maxW += childW;
            return maxW >= 0 ? maxW : 0;
        } else {
            return 0;
        }
    }

    /**
     * Records its own size only; the child's position is left as the child set it.
     */
    @Override
    public final void layoutChildren(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final Element getSingleChild() {
        return this.child;
    }

    /**
     * Sets the child of this widget, placed at the origin with its own preferred size.
     *
     * @param child The child to add.
     */
    @Override
    public final void setSingleChild(Element child) {
        // The child must be a DraggableComponent, or this cast throws ClassCastException.
        DraggableComponent cast = (DraggableComponent) child;
        cast.setBounds(0, 0, cast.getMaxWidth(), cast.getMarginLeft());
        super.setSingleChild(cast);
    }

    @Override
    public final BlockHandlerZ getContentModel() {
        return (BlockHandlerZ) owner;
    }

    /**
     * Updates this element and, if the child has changed, re-applies the child's bounds.
     *
     * @param clock The clock synchronized with the state of the animation.
     */
    @Override
    public final void update(Clock clock) {
        super.update(clock);
        if (this.dirty) {
            Element child = this.child;
            if (child != null) {
                // Sets the same bounds again, which triggers any handling in setBounds after a
                // change.
                child.setBounds(child.getX(), child.getY(), child.getWidth(), child.getHeight());
            }

            this.dirty = false;
        }

    }

    @Override
    public final Listener getSpec() {
        return this.getContentModel();
    }
}
