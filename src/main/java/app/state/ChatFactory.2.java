package app.state;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import app.collect.ActionTask;
import app.view.ChatScreen;
import icons.IconLinkResolver;

/** Factory to create a {@link app.view.ChatScreen} to bind a
    {@link app.collect.ActionTask} to. */
public final class ChatFactory extends TypedComponent {
    /**
     * The same task instance is handed to every chat screen created here.
     */
    public final ActionTask context;

    public ChatFactory(ActionTask context) {
        super(24);
        this.context = context;
    }

    @Override
    public ForwardingHandle create(IconLinkResolver IconLinkResolver) {
        // Each call builds a new screen bound to the resolver given here and the stored task.
        return new ChatScreen(IconLinkResolver, this.context);
    }
}
