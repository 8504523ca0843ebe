package app.widgets;

import app.layout2.Orientation;
import app.model4.LinearLayout;
import widget.Element;

/**
 * A row or column of widgets that a toolbar or button bar builds itself into.
 */
public class LayoutGroup extends LinearLayout {

    public LayoutGroup(Orientation orientation) {
        super(orientation);
    }

    /**
     * Adds the widget at the end; with fill it takes the space left over.
     */
    public final void addWidget(Element widget, boolean fill) {
        this.addChild(widget, fill);
    }
}
