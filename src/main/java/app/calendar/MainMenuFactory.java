/*
 * View type whose create builds a MainMenu from the given resolver with no layout cells, so that
 * menu's config is null.
 */
package app.calendar;

import app.behavior.ForwardingHandle;
import app.view3.ViewType;
import icons.IconLinkResolver;

public final class MainMenuFactory extends ViewType
{
    public MainMenuFactory(int i)
    {
        super(i);
    }

    @Override
    public final ForwardingHandle create(IconLinkResolver iconLinkResolver)
    {
        return new MainMenu(iconLinkResolver, null);
    }
}
