package app.items;

import app.control.Controller;
import stock.StockItem;

/**
 * The button of one stock item in a game: the controller of the game's screen and the item it
 * stands for (RoutedPanel shows or hides the button by the item's count).
 */
public final class ItemButton {
    public final Controller controller;
    public final StockItem item;

    public ItemButton(Controller controller, StockItem item) {
        this.controller = controller;
        this.item = item;
    }
}
