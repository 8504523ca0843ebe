package app.menu2;

import app.layout.HeaderSection;
import widget.Element;

/**
 * A popup in the skin's popup style that holds one content element and can be closed by the
 * callback that handles its choice.
 */
public class PopupPanel extends DropdownMenu {

    public PopupPanel(HeaderSection style, Element content) {
        super(style, content);
    }

    /**
     * Takes the popup off the screen, as a touch outside of it does.
     */
    public void close() {
        runAnimations();
    }
}
