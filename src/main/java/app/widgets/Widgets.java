package app.widgets;

import app.model4.ClampedWidget;
import app.model4.GridPanel;
import app.panels.GridPanelStyle;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import widget.Element;

/**
 * The widget helpers of GameBase under the name some screens use for them.
 */
public final class Widgets extends GameBase {

    private Widgets() {
    }

    /**
     * The child at the given width, as GameBase.withWidth.
     */
    public static ClampedWidget width(int width, Element child) {
        return GameBase.withWidth(width, child);
    }

    /**
     * A grid panel in the current skin's style, with room for the given number of cells.
     */
    public static GridPanel grid(int cells) {
        AbstractStyleParser skin = AbstractStyleParser.getInstance();
        return new GridPanel((GridPanelStyle) skin.getFactory(GridPanel.KEY), cells);
    }
}
