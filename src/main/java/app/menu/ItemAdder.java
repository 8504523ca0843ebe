package app.menu;

import app.pixel.Canvas;
import ui.widget.ListModel;

/**
 * Adds numbered entries to a list menu, for sliders that pick a number from a list.
 */
public final class ItemAdder {

    private ItemAdder() {
    }

    /**
     * Adds the entry "number + suffix" with the given icons to the end of the menu.
     *
     * @return {@code value + step}, the next value for a loop that fills the menu
     */
    public static int addNumbered(int number, String suffix, ListModel menu, Canvas icon, Canvas pressedIcon, int value, int step) {
        menu.addItem(number + suffix, icon, pressedIcon);
        return value + step;
    }
}
