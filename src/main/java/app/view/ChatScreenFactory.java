package app.view;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import app.ids.Pair;
import icons.IconLinkResolver;

/** Factory to create a {@link app.view.ChatScreen} to bind a
    {@link app.ids.Pair} of backgrounds to. */
public final class ChatScreenFactory extends TypedComponent
{
    /**
     * The same backgrounds instance is handed to every chat screen created here.
     */
    public final Pair context;

    public ChatScreenFactory(final int type)
    {
        super(type);
        this.context = null;
    }

    public ChatScreenFactory(final Pair context)
    {
        super(24);
        this.context = context;
    }

    @Override
    public final ForwardingHandle create(final IconLinkResolver iconLinkResolver)
    {
        // Each call builds a new screen bound to the resolver given here and the stored backgrounds.
        return new ChatScreen(iconLinkResolver, this.context);
    }
}
