/*
 * Builds a map browser screen from the resolver handed to create, one new screen per call.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.bundles.ui.MapBrowserScreen;
import app.bundles.ui.MapScreenDescriptor;
import icons.IconLinkResolver;

/** Creates a {@link app.bundles.ui.MapBrowserScreen}. */
public final class ModeMapBrowserFactory extends MapScreenDescriptor {
    public final int mode;

    public ModeMapBrowserFactory(int mode) {
        super(3);
        this.mode = mode;
    }

    @Override
    public ForwardingHandle create(IconLinkResolver iconFactory) {
        // Mode 0 and any other value, such as 6, lead to the same constructor call, so the mode
        // recorded at construction does not change the screen.
        switch (this.mode) {
            default: {
                return new MapBrowserScreen(iconFactory);
            }
            case 0: {
                return new MapBrowserScreen(iconFactory);
            }
        }
    }
}
