/*
 * Wraps one element in a TouchScroller; casting null to Boolean picks the superclass constructor
 * overload that takes a Boolean.
 */
package app.widget;

import app.gui.column.TouchScroller;
import widget.Element;

public final class ColorWidget extends TouchScroller {

    public ColorWidget(Element wrapped) {
        super((Boolean) null, wrapped);
    }
}
