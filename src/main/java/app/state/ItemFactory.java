package app.state;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import app.collect.ActionTask;
import app.view.ItemPanel;
import icons.IconLinkResolver;

/** Factory to create an {@link app.view.ItemPanel} to bind an
    {@link app.collect.ActionTask} to. */
public final class ItemFactory extends TypedComponent {
    /**
     * The same task instance is handed to every panel created here.
     */
    public final ActionTask context;

    public ItemFactory(ActionTask context) {
        super(27);
        this.context = context;
    }

    @Override
    public ForwardingHandle create(IconLinkResolver IconLinkResolver) {
        // Each call builds a new panel bound to the resolver given here and the stored task.
        return new ItemPanel(IconLinkResolver, this.context);
    }
}
