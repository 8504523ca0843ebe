package app.menu2;

import app.editor3.MultiHandler;
import app.layout.ButtonPanelView;
import app.model4.LayoutBox;
import widget.Element;

/**
 * A window that shows a (scrolling) list under its label.
 */
public final class ListWindow extends PopupWidget {

    public ListWindow(ButtonPanelView style, String title, LayoutBox content, MultiHandler callback) {
        super(style, title, content, callback);
    }

    /** Replaces the list shown in the window. */
    public final void setContent(Element list) {
        this.setContentView(list);
    }
}
