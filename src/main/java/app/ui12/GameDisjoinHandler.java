package app.ui12;

import app.awards.GameTask;
import app.daemon.ComponentProvider;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import icons.Icons;
import icons.ViewBase;
import media.discovery.MatchRoom;
import widget.Element;

/**
 * Disjoin page of a game: asks whether to leave the game for good; its page callback is the
 * Restartable that waits for the answer.
 */
public final class GameDisjoinHandler extends ViewBase {

    public static final ViewType TYPE = new ViewType(4);

    public GameTask root;
    public ComponentProvider callback;
    /** The game to leave. */
    public MatchRoom gameModel;
    public final LinearLayout content;

    public GameDisjoinHandler(Object resolver) {
        super(resolver);
        this.content = GameBase.verticalBox(4);
        this.content.addChild(new TextLabel(GameBase.translate("DisjoinGame[i18n]: Disjoin Game")), false);
    }

    @Override
    public final Element getTarget() {
        return this.content;
    }

    /**
     * Leaves the handler's game: the disjoin request goes out through the game editor screen's
     * disjoin task, which shows its own progress notice.
     */
    public static void cleanWorld(GameDisjoinHandler handler) {
        GameEditorScreen editor = (GameEditorScreen) Icons.DEFAULT.getIcon(GameEditorScreen.TYPE);
        editor.game = handler.gameModel;
        new GameTask(editor, 0).stop();
    }
}
