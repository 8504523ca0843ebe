package app.ui;

import app.layout2.Orientation;
import app.model4.LinearLayout;
import icons.ViewBase;

/**
 * The column that a screen stacks its parts in, top to bottom; the screen shows it as its target.
 */
public final class StackPanel extends LinearLayout {
    /** The screen whose parts are stacked here. */
    public final ViewBase owner;

    public StackPanel(ViewBase owner) {
        super(Orientation.VERTICAL, 2);
        this.owner = owner;
    }
}
