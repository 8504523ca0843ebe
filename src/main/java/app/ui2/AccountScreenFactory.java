package app.ui2;

import icons.IconLinkResolver;
import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;

public final class AccountScreenFactory extends TypedComponent {
    @Override
    public final ForwardingHandle create(IconLinkResolver context) {
        // the bounds over the menu's lower texture (see MenuDialsLayout), as the home screen's
        return new AccountScreen(context, new app.timeline.SplitBounds(((app.menu.MenuDialTextures) app.state.ResourceCache.get(app.menu.MenuDialTextures.TYPE)).lowerTexture, 0));
    }

    public AccountScreenFactory(int id) {
        super(id);
    }
}
