/*
 * Inset widget base whose constructors apply one inset to all four sides, take separate left,
 * right, top and bottom insets, or use a handler chosen by the caller.
 */
package app.gameui;

import app.render3.InsetWidgetHandler;
import app.model4.InsetWidget;
import widget.Element;
import ui.widget.ViewGroup;

public abstract class PanelBase extends InsetWidget {

    public PanelBase(int inset, Element content) {
        super(InsetWidgetHandler.INSTANCE, content, inset, inset, inset, inset);
    }

    public PanelBase(ViewGroup content, int left, int right, int top, int bottom) {
        super(InsetWidgetHandler.INSTANCE, content, left, right, top, bottom);
    }

    public PanelBase(InsetWidgetHandler sizer, ViewGroup content) {
        super(sizer, content);
    }
}
