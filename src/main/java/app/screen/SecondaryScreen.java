/*
 * A screen whose only content is a panel from GameBase.panel(8), made once in the constructor and
 * returned by getTarget; FACTORY pairs it with ViewFactory kind 1.
 */
package app.screen;

import app.model4.LinearLayout;

import app.ui13.GameBase;

import icons.IconLinkResolver;
import icons.ViewBase;

import widget.Element;

public final class SecondaryScreen extends ViewBase {
    public static final ViewFactory FACTORY = new ViewFactory(1);

    public final LinearLayout rootLayout;

    public SecondaryScreen(IconLinkResolver factory) {
        super(factory);
        this.rootLayout = GameBase.panel(8);
    }

    @Override
    public final Element getTarget() {
        return this.rootLayout;
    }
}
