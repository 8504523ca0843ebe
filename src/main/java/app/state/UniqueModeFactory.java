/*
 * Builds the second game-info screen from the resolver given to create, returning a new screen on
 * each call.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.game.ui.ComponentType;
import app.ui12.GameInfoScreen2;
import icons.IconLinkResolver;

/** Creates a {@link app.ui12.GameInfoScreen2}. */
public final class UniqueModeFactory extends ComponentType {
    public final int mode;

    public UniqueModeFactory(int mode) {
        super(29);
        this.mode = mode;
    }

    @Override
    public ForwardingHandle create(IconLinkResolver iconFactory) {
        // Mode 0 and any other mode, such as 2, reach identical constructor calls, so the mode
        // stored at construction does not change the screen.
        switch (this.mode) {
            default: {
                return new GameInfoScreen2(iconFactory);
            }
            case 0: {
                return new GameInfoScreen2(iconFactory);
            }
        }
    }
}
