package app.view;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import icons.IconLinkResolver;

/**
 * Always passes null backgrounds, yet ShadowedView.render reads them.
 */
public final class ChatScreenFactory extends TypedComponent
{
    public ChatScreenFactory(final int type)
    {
        super(type);
    }

    @Override
    public final ForwardingHandle create(final IconLinkResolver iconLinkResolver)
    {
        return new ChatScreen(iconLinkResolver, null);
    }
}
