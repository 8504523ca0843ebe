package app.menu2;

import app.editor3.MultiHandler;
import app.layout.ButtonPanelView;
import app.model4.LayoutBox;

/**
 * A window that shows one content panel under its label, for information such as the coin balance.
 */
public final class InfoWindow extends PopupWidget {

    public InfoWindow(ButtonPanelView style, String title, LayoutBox content, MultiHandler callback) {
        super(style, title, content, callback);
    }
}
