package app.callbacks;

import app.view.ListPanel;
import icons.ViewBase;

/**
 * Base of the screens that show a list panel; the selected entry of that list decides what the
 * screen's item panels show.
 */
public abstract class BaseScreen extends ViewBase {

    /** The list whose selection holds the shown screen holder. */
    public ListPanel listPanel;

    public BaseScreen(Object resolver) {
        super(resolver);
    }
}
