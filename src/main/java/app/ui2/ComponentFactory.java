/*
 * The view number goes straight to TypedComponent. create makes a new GameDetailsScreen on every
 * call, passing it the resolver and null.
 */
package app.ui2;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import icons.IconLinkResolver;

/**
 * Factory that builds a GameDetailsScreen for a resolver.
 */
public final class ComponentFactory extends TypedComponent {

    public ComponentFactory(int view) {
        super(view);
    }

    @Override
    public final ForwardingHandle create(IconLinkResolver resolver) {
        return new GameDetailsScreen(resolver, null);
    }
}
