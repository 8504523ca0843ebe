package app.ui12;

import app.ui13.GameBase;

/**
 * Panel that shows a list of rows, one under the other; the controller it is handed to clears
 * the list and fills it, and runs actionCallback for what is picked in it.
 */
public class ListPanel extends GamesListScreen {

    /** The resolver of the screen, through which the rows find their icons. */
    public final Object target;
    /** Set by the controller of the panel. */
    public ActionCallback actionCallback;

    public ListPanel(Object resolver) {
        super(resolver, GameBase.verticalBox(4));
        this.target = resolver;
    }
}
