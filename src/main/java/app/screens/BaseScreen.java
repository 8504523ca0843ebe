package app.screens;

import icons.ViewBase;

/**
 * Base of the screens that a view binder binds in its player-list mode.
 */
public abstract class BaseScreen extends ViewBase {

    public BaseScreen(Object resolver) {
        super(resolver);
    }
}
