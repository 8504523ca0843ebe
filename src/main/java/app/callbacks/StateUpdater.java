package app.callbacks;

import app.layout2.Orientation;
import app.model4.LinearLayout;
import widget.Element;

/**
 * Vertical content layout that a screen or panel builds as its root; target is the owner that
 * created it, so callbacks that are handed this layout can reach the owner's fields. The kind
 * tells the owners apart.
 */
public class StateUpdater extends LinearLayout {

    public final int kind;

    /**
     * The owner that built this layout.
     */
    public final Object target;

    public StateUpdater(Object target, int kind) {
        super(Orientation.VERTICAL);
        this.kind = kind;
        this.target = target;
    }

    public StateUpdater(Object target) {
        this(target, 0);
    }

    public StateUpdater(Object target, int kind, byte unused) {
        this(target, kind);
    }

    public StateUpdater(Object target, int kind, boolean unused) {
        this(target, kind);
    }

    public StateUpdater(Object target, boolean unused, int kind) {
        this(target, kind);
    }

    /**
     * Builds the layout with the given children, each filling its share of the remaining space.
     */
    public StateUpdater(Object target, Element[] children) {
        this(target, 0);
        for (Element child : children) {
            addChild(child, true);
        }
    }
}
