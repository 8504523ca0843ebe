package app.items;

import actor.Actor;
import app.control.Controller;
import stock.StockItem;

/**
 * The button of one stock item in a game: the controller of the game's screen, the item it
 * stands for and the player whose stock it counts (RoutedPanel shows or hides the button by the
 * item's count).
 */
public final class ItemButton {
    public final Controller controller;
    public final StockItem item;
    public final Actor player;

    public ItemButton(Controller controller, StockItem item, Actor player) {
        this.controller = controller;
        this.item = item;
        this.player = player;
    }

    /**
     * The amount of the item in the player's stock (its cmdQueue).
     */
    public int count() {
        return player.cmdQueue.getAmount(item);
    }
}
