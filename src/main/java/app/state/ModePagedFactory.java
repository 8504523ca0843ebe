/*
 * Builds a paged screen from the resolver passed to create, returning a new screen on each call.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.checkout.PagedScreen;
import app.ui3.PanelType;
import icons.IconLinkResolver;

/** Factory for {@link app.checkout.PagedScreen}s. */
public final class ModePagedFactory extends PanelType {
    public final int mode;

    public ModePagedFactory(int mode) {
        super(27);
        this.mode = mode;
    }

    @Override
    public ForwardingHandle create(IconLinkResolver IconLinkResolver) {
        // Both branches hand the same resolver to the same constructor, so mode 0 and mode 1 give
        // an identical kind of screen.
        switch (this.mode) {
            default: {
                return new PagedScreen(IconLinkResolver);
            }
            case 0: {
                return new PagedScreen(IconLinkResolver);
            }
        }
    }
}
