/*
 * Builds a pack browser screen from the resolver given to create, with one new screen per call.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.bundles.ui.MapScreenDescriptor;
import app.bundles.ui.PackBrowserScreen;
import icons.IconLinkResolver;

/** Creates a {@link app.bundles.ui.PackBrowserScreen}. */
public final class ModePackBrowserFactory extends MapScreenDescriptor {
    public final int mode;

    public ModePackBrowserFactory(int mode) {
        super(1);
        this.mode = mode;
    }

    @Override
    public ForwardingHandle create(IconLinkResolver iconFactory) {
        // Whatever int the constructor received, 0 or for example 8, the result is a new pack
        // browser screen bound to the resolver passed in.
        switch (this.mode) {
            default: {
                return new PackBrowserScreen(iconFactory);
            }
            case 0: {
                return new PackBrowserScreen(iconFactory);
            }
        }
    }
}
