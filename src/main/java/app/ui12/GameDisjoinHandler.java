package app.ui12;

import app.awards.GameTask;
import app.daemon.ComponentProvider;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import app.ui8.TextLabel;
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
     * Shows the page as its prompt: Disjoin or Cancel, whose answer goes to DialogActionHandler 4
     * with the page.
     */
    @Override
    public final void drawTo(widget.Widget container, int offX, int offY) {
        app.skin.AbstractStyleParser skin = (app.skin.AbstractStyleParser) app.crash.Diagnostics.currentGame;
        DialogPrompt prompt = new DialogPrompt(app.gui.column.Strings.create(skin, skin));
        prompt.label = GameBase.translate("DisjoinGame[i18n]: Disjoin Game");
        prompt.setContentView(GameBase.sized(this.content, 400, 120));
        prompt.setItemTitles(GameBase.translate("Disjoin[i18n]: Disjoin"), GameBase.translate("Cancel[i18n]: Cancel"));
        prompt.listener = new app.task.DialogActionHandler(new GameDisjoinListener(this), prompt, 4);
        container.placeCentered(prompt);
    }

    /**
     * Leaves the handler's game: the page's callback (the competition dialog's disjoin task) sends
     * the disjoin request, with its own progress notice.
     */
    public static void cleanWorld(GameDisjoinHandler handler) {
        ((Restartable) ((app.ui11.PageFactory) handler.root.target).callback).stop();
    }
}
