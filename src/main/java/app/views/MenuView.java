package app.views;

import app.skin.AbstractStyleParser;
import app.ui8.ListMenu;

/**
 * A menu list drawn with the skin's label layout.
 */
public class MenuView extends ListMenu {

    public MenuView(AbstractStyleParser skin) {
        super(skin.createLabelLayout());
    }
}
