package app.model4;

import app.panels.GridPanelStyle;
import app.render3.BlockHandlerX;
import app.ui12.MultiCallback;
import widget.Element;

/**
 * A panel of cells, such as the award tiles of a page: the cells are placed left to right in the
 * order they are added, and a new row starts where the next cell would not fit.
 */
public final class GridPanel extends WrapLayout {
    /** The key of the skin's grid panel style. */
    public static final MultiCallback KEY = new MultiCallback(26);

    /** The skin's style the panel was made with; null when the skin has none. */
    public final GridPanelStyle style;

    public GridPanel(GridPanelStyle style) {
        this(style, 4);
    }

    /** A panel with room for the given number of cells before its list grows. */
    public GridPanel(GridPanelStyle style, int capacity) {
        super(new BlockHandlerX(), capacity);
        this.style = style;
    }

    /** Adds a cell after the others. */
    public final void add(Element cell) {
        appendChild(cell);
    }
}
