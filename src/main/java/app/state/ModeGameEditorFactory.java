/*
 * Builds a game editor screen from the resolver given to create, with a fresh screen per call.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.game.ui.ComponentType;
import app.ui12.GameEditorScreen;
import icons.IconLinkResolver;

/** Creates a {@link app.ui12.GameEditorScreen}. */
public final class ModeGameEditorFactory extends ComponentType {
    public final int mode;

    public ModeGameEditorFactory(int mode) {
        super(25);
        this.mode = mode;
    }

    @Override
    public ForwardingHandle create(IconLinkResolver iconFactory) {
        // The case 0 branch and the default branch are the same, so mode 0 and mode 4 both return
        // an editor on the given resolver.
        switch (this.mode) {
            default: {
                return new GameEditorScreen(iconFactory);
            }
            case 0: {
                return new GameEditorScreen(iconFactory);
            }
        }
    }
}
