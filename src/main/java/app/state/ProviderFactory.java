/*
 * Builds a map download screen from the resolver passed to create and the task dispatcher fixed at
 * construction, with one new screen per call.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.bundles.ui.MapDownloadScreen;
import app.bundles.ui.MapScreenDescriptor;
import app.parse.TaskDispatcher;
import icons.IconLinkResolver;

/** Creates a {@link app.bundles.ui.MapDownloadScreen} to bind a
    {@link app.parse.TaskDispatcher} to. */
public final class ProviderFactory extends MapScreenDescriptor {
    /**
     * Final, so each download screen created here shares this same dispatcher instance.
     */
    public final TaskDispatcher provider;

    public ProviderFactory(TaskDispatcher provider) {
        super(0);
        this.provider = provider;
    }

    @Override
    public ForwardingHandle create(IconLinkResolver iconFactory) {
        return new MapDownloadScreen(iconFactory, this.provider);
    }
}
