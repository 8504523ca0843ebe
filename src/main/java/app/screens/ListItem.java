package app.screens;

import app.avatar2.ActionHandler;
import icons.ForwardingView;
import icons.ViewBase;

/**
 * An entry of the player list: shows its panel (a StatusPanel row) and keeps the expected place
 * that the list is sorted by and the handler of a click on it.
 */
public final class ListItem extends ForwardingView {

    public final ViewBase panel;
    /** Expected place of the player; lower places come first. */
    public double ratingValue;
    /** Told when the entry is clicked; its target is the player list. */
    public ActionHandler clickHandler;

    public ListItem(ViewBase panel) {
        super(panel);
        this.panel = panel;
    }
}
