package app.widgets;

import app.layout2.Orientation;
import app.model4.LinearLayout;

/**
 * A row or column of widgets that a toolbar or button bar builds itself into.
 */
public class LayoutGroup extends LinearLayout {

    public LayoutGroup(Orientation orientation) {
        super(orientation);
    }
}
