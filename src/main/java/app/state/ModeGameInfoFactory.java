/*
 * Builds the first game-info screen from the resolver given to create, returning a new screen on
 * each call.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.game.ui.ComponentType;
import app.ui12.GameInfoScreen1;
import icons.IconLinkResolver;

/** Creates a {@link app.ui12.GameInfoScreen1}. */
public final class ModeGameInfoFactory extends ComponentType {
    public final int mode;

    public ModeGameInfoFactory(int mode) {
        super(28);
        this.mode = mode;
    }

    @Override
    public ForwardingHandle create(IconLinkResolver iconFactory) {
        // Mode 0 and any other mode, such as 1, reach identical constructor calls, so the stored
        // mode does not affect which screen is built.
        switch (this.mode) {
            default: {
                return new GameInfoScreen1(iconFactory);
            }
            case 0: {
                return new GameInfoScreen1(iconFactory);
            }
        }
    }
}
