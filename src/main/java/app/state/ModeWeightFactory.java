/*
 * Builds a map data screen from the resolver passed to create, returning a new screen on each
 * call.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.bundles.ui.MapDataScreen;
import app.ui12.IndexedTypeSource;
import icons.IconLinkResolver;

/** Creates a {@link app.bundles.ui.MapDataScreen}. */
public final class ModeWeightFactory extends IndexedTypeSource {
    public final int mode;

    public ModeWeightFactory(int mode) {
        super(27);
        this.mode = mode;
    }

    @Override
    public ForwardingHandle create(IconLinkResolver iconFactory) {
        // The default branch and case 0 construct the same screen, so a mode of 0 or 5 produces
        // the same kind of result.
        switch (this.mode) {
            default: {
                return new MapDataScreen(iconFactory);
            }
            case 0: {
                return new MapDataScreen(iconFactory);
            }
        }
    }
}
