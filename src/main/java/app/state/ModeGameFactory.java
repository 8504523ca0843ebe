/*
 * Builds a game screen from the resolver passed to create, one new screen per call.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.game.ui.ComponentType;
import app.ui12.GameScreen;
import icons.IconLinkResolver;

/** Creates a {@link app.ui12.GameScreen}. */
public final class ModeGameFactory extends ComponentType {
    public final int mode;

    public ModeGameFactory(int mode) {
        super(26);
        this.mode = mode;
    }

    @Override
    public ForwardingHandle create(IconLinkResolver iconFactory) {
        // Every branch constructs a game screen on the given resolver; for example mode 0 and mode
        // 9 produce the same kind of result.
        switch (this.mode) {
            default: {
                return new GameScreen(iconFactory);
            }
            case 0: {
                return new GameScreen(iconFactory);
            }
        }
    }
}
