/*
 * Builds a main menu from the resolver given to create and the cells source fixed at construction,
 * returning a new menu on each call.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.calendar.MainMenu;
import app.ui12.LayoutCells;
import app.view3.ViewType;
import icons.IconLinkResolver;

/** Creates a {@link app.calendar.MainMenu} to bind a source to. */
public final class SourceMainMenuFactory extends ViewType {
    public final LayoutCells source;

    public SourceMainMenuFactory(LayoutCells source) {
        // Passes 25 to the superclass constructor.
        super(25);
        this.source = source;
    }

    @Override
    public ForwardingHandle create(IconLinkResolver IconLinkResolver) {
        return new MainMenu(IconLinkResolver, this.source);
    }
}
