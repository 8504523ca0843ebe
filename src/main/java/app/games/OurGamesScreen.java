package app.games;

import app.model4.LinearLayout;
import app.ui13.GameBase;
import app.ui3.ComponentFactory;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * The "Our Games" page of the main menu: a column that the menu fills with one entry for each
 * of the maker's other games, each followed by a separator.
 */
public final class OurGamesScreen extends ViewBase {
    /** Key under which resolvers build this page (component kind 30). */
    public static final ComponentFactory boxid = new ComponentFactory(30);

    public final LinearLayout content;

    public OurGamesScreen(IconLinkResolver resolver) {
        super(resolver);
        // The menu clears the column before it adds the entries.
        this.content = GameBase.verticalBox(16);
    }

    @Override
    public final Element getTarget() {
        return this.content;
    }
}
