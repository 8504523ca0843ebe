/*
 * Exposes a ColumnLayout list as this screen's target, styled by the current game's list style and
 * built with the arguments 4 and a SpacingPolicy. The screen uses the default icon resolver, so it
 * takes no constructor arguments.
 */
package app.task;

import app.callbacks.ComponentFactory;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.gui.column.ColumnLayout;
import app.gui.column.Strings;
import spacing.SpacingPolicy;
import app.skin.AbstractStyleParser;
import icons.Icons;
import icons.ViewBase;
import widget.Element;

/**
 * Screen whose target is a styled column list built with SpacingPolicy(600, 5).
 */
public final class ContentScreen extends ViewBase {

    public static final ComponentFactory SCREEN_KEY = new ComponentFactory(12);

    public ComponentProvider game;
    /**
     * Runs during field initialization, before the constructor body, so Diagnostics.currentGame
     * must already be an AbstractStyleParser; any other type makes the cast throw
     * ClassCastException.
     */
    public final ColumnLayout listPanel = new ColumnLayout(
            Strings.listStyle(
                    ((AbstractStyleParser) Diagnostics.currentGame),
                    ((AbstractStyleParser) Diagnostics.currentGame)),
            4,
            new SpacingPolicy(600, 5));

    public ContentScreen() {
        super(Icons.DEFAULT);
    }

    @Override
    public Element getTarget() {
        return this.listPanel;
    }
}
