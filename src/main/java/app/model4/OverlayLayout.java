/*
 * Stacks every child over the same rectangle: layoutChildren gives each child the container's full
 * width and height at the origin. Each measure takes the largest value among children that are not
 * INVISIBLE_GONE, with 0 as the floor, so the container is as large as its largest child. Dropped
 * children are added only if absent and are always appended at the end. The context is a
 * ButtonTypeHandler held in owner and rebuilt by attachTo.
 */
package app.model4;

import widget.EventSink;
import app.crash.Diagnostics;
import app.render3.ButtonTypeHandler;
import app.render3.PistonTypeHandler;
import app.events2.Listener;
import widget.Widget;
import app.skin.AbstractStyleParser;
import app.ui.state.Visibility;
import app.checkout.UploadTask;
import app.gui.column.DraggableComponent;
import plural.core.PluralRuleBase;
import ui.widget.ViewGroup;
import ui.widget.ViewState;
import widget.Element;

public class OverlayLayout extends WidgetGroup {

    public OverlayLayout(int initialCapacity) {
        // The context is created directly rather than by the skin; the spec looked up afterwards
        // is not stored.
        super(new ButtonTypeHandler(), initialCapacity);
        AbstractStyleParser skin2 = (AbstractStyleParser) Diagnostics.currentGame;
        PistonTypeHandler spec = (PistonTypeHandler) skin2.lookup(ButtonTypeHandler.TYPE);
    }

    public OverlayLayout(PluralRuleBase model, int initialCapacity) {
        super(model, initialCapacity);
    }

    /** Shows the child over the same area as the others: on top of them, or else beneath them. */
    public final void show(Element child, boolean onTop) {
        if (onTop) {
            appendChild(child);
        } else {
            // Index 0 puts the child first in the list, before every existing child.
            insertChild(0, child);
        }
    }

    @Override
    public final ButtonTypeHandler getLayoutContext() {
        return (ButtonTypeHandler) owner;
    }

    @Override
    public final void attachTo(EventSink screen) {
        AbstractStyleParser skin2 = (AbstractStyleParser) screen;
        PistonTypeHandler spec = (PistonTypeHandler) skin2.lookup(ButtonTypeHandler.TYPE);
        ButtonTypeHandler model = new ButtonTypeHandler();

        replaceModel(skin2, model);
    }

    @Override
    public final int measurePreferredWidth(int heightHint) {
        int count = this.children.count;
        Visibility invisible_gone = Visibility.INVISIBLE_GONE;
        int prefW = 0;

        for (int i = 0; i < count; ++i) {
            Element child = this.getChild(i);
            if (child.getVisibility() != invisible_gone) {
                int w = child.measurePreferredWidth(heightHint);
                if (w > prefW) {
                    prefW = w;
                }
            }
        }

        // With no visible children the loop leaves 0.
        return prefW >= 0 ? prefW : 0;
    }

    @Override
    public final int getMarginLeft() {
        int count = this.children.count;
        Visibility invisible_gone = Visibility.INVISIBLE_GONE;
        int margin = 0;

        for (int i = 0; i < count; ++i) {
            Element child = this.getChild(i);
            if (child.getVisibility() != invisible_gone) {
                int m = child.getMarginLeft();
                if (m > margin) {
                    margin = m;
                }
            }
        }

        return margin >= 0 ? margin : 0;
    }

    @Override
    public final int measurePreferredHeight(int widthHint) {
        int count = this.children.count;
        Visibility invisible_gone = Visibility.INVISIBLE_GONE;
        int prefH = 0;

        for (int i = 0; i < count; ++i) {
            Element child = this.getChild(i);
            if (child.getVisibility() != invisible_gone) {
                int h = child.measurePreferredHeight(widthHint);
                if (h > prefH) {
                    prefH = h;
                }
            }
        }

        return prefH >= 0 ? prefH : 0;
    }

    @Override
    public final int getMaxWidth() {
        int count = this.children.count;
        Visibility invisible_gone = Visibility.INVISIBLE_GONE;
        int maxW = 0;

        for (int i = 0; i < count; ++i) {
            Element child = this.getChild(i);
            if (child.getVisibility() != invisible_gone) {
                int w = child.getMaxWidth();
                if (w > maxW) {
                    maxW = w;
                }
            }
        }

        return maxW >= 0 ? maxW : 0;
    }

    @Override
    public final void layoutChildren(int width, int height) {
        this.width = width;
        this.height = height;

        // Every child, including INVISIBLE_GONE ones, receives the full area, so no measuring is
        // needed here.
        for (int i = 0, count = this.children.count; i < count; ++i) {
            Element child = this.getChild(i);
            child.setBounds(0, 0, width, height);
        }
    }

    @Override
    public final boolean attachChildTo(DraggableComponent child, ViewGroup newParent, int xInParent, int yInParent, ViewState vs, UploadTask tx) {
        // The drop position is not used. A child already present is left where it is, and true is
        // returned either way.
        if (!this.containsChild(child)) {
            if (newParent != null) {
                newParent.removeChild(child);
            }
            // The new child's index is the current count, so setView records the slot at the end
            // of the list.
            int index = this.children.count;
            UploadTask.setView(tx, index, null);
            super.insertChild(index, child);
            this.requestLayout();
        }
        return true;
    }

    @Override
    public final Listener getSpec() {
        return this.getLayoutContext();
    }
}
