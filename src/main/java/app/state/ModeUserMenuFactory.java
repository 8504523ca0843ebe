/*
 * Builds a user menu screen from the resolver given to create, one new screen per call.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.profile2.UserMenuScreen;
import app.ui12.IndexedTypeSource;
import icons.IconLinkResolver;

/** Creates a {@link app.profile2.UserMenuScreen}. */
public final class ModeUserMenuFactory extends IndexedTypeSource {
    public final int mode;

    public ModeUserMenuFactory(int mode) {
        super(17);
        this.mode = mode;
    }

    @Override
    public ForwardingHandle create(IconLinkResolver iconFactory) {
        // Mode 0 and any other value, such as 4, reach identical constructor calls, so the stored
        // mode does not affect the menu built.
        switch (this.mode) {
            default: {
                return new UserMenuScreen(iconFactory);
            }
            case 0: {
                return new UserMenuScreen(iconFactory);
            }
        }
    }
}
