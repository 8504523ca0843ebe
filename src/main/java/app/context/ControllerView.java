package app.context;

import app.callback5.PairPredicate;
import ui.widget.Widget;

/**
 * The view of a tab whose content a controller (a screen of the tab) drives.
 */
public abstract class ControllerView extends Widget {
    /** The screen controller behind this view. */
    public final Object controller;

    public ControllerView(PairPredicate content, Object controller) {
        super(content);
        this.controller = controller;
    }
}
