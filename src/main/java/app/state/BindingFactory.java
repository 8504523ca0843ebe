/*
 * Builds an options screen from the resolver passed to create and the backend registry fixed at
 * construction, with one new screen per call.
 */
package app.state;

import app.admin.OptionsScreen;
import app.backend.BackendRegistry;
import app.behavior.ForwardingHandle;
import app.view3.ViewType;
import icons.IconLinkResolver;

/** Creates an {@link app.admin.OptionsScreen} to bind a {@link app.backend.BackendRegistry} to. */
public final class BindingFactory extends ViewType {
    /**
     * Final, so each screen created here receives this same registry instance.
     */
    public final BackendRegistry binding;

    public BindingFactory(BackendRegistry binding) {
        super(3);
        this.binding = binding;
    }

    @Override
    public ForwardingHandle create(IconLinkResolver IconLinkResolver) {
        return new OptionsScreen(IconLinkResolver, this.binding);
    }
}
