package app.ui12;

import app.codec5.Play;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.ViewBase;
import widget.Element;

/**
 * Setup page of a game: its rows show their extra content only while the page is wider than
 * 520 pixels.
 */
public final class GameSetupScreen extends ViewBase {

    public final LinearLayout root;
    /** The game being set up; pending while its launch is under way. */
    public Play play;
    /** Starts the game once its setup is confirmed; handed in by whoever opens the page. */
    public Launcher launcher;

    /** What starts a set-up game. */
    public interface Launcher {
        void start(Play play);
    }

    public GameSetupScreen(Object resolver) {
        super(resolver);
        this.root = GameBase.verticalBox(4);
    }

    @Override
    public final Element getTarget() {
        return this.root;
    }
}
