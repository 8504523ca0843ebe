package app.game.ui;

/**
 * Told when a selected row of the item list is toggled off again.
 */
public interface Border {

    void onToggleOff();
}
