/*
 * Screen whose view target is a decorated view made at construction from the current game's style,
 * holding the layout grid model passed in. Its other fields are left for other code to set.
 */
package app.ui12;

import app.avatar2.DecoratedView;
import app.awards.GameTask;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.skin.AbstractStyleParser;
import app.ui11.ComponentFactory;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class ScoreScreen extends ViewBase {

    public ScoreScreen(IconLinkResolver resolver, LayoutGrid model) {
        super(resolver);
        this.model = model;
        // Throws a NullPointerException here when resolver is null.
        resolver.getClass();
        final DecoratedView view = new DecoratedView(((AbstractStyleParser) Diagnostics.currentGame).getDecoratedStyle(), null, 4, 0, 0, 3, 10);
        this.contentView = view;
    }

    @Override
    public final Element getTarget() {
        return this.contentView;
    }
    public final DecoratedView contentView;
    public final LayoutGrid model;
    public ComponentProvider gameSession;
    public static final ComponentFactory CREATOR = new ComponentFactory(23);
    public GameTask scrollState;
}
