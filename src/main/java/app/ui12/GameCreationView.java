package app.ui12;

import app.awards.GameTask;
import app.codec7.CompetitionSpec;
import app.codec7.GameConfig;
import app.daemon.ComponentProvider;
import app.model4.LinearLayout;
import app.tasks2.AsyncAction;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import icons.ViewBase;
import media.discovery.RoomController;
import widget.Element;

/**
 * Page shown while a new game is created on the server: it holds what the creation request needs
 * and shows a checking notice until the page's callback continues.
 */
public final class GameCreationView extends ViewBase {

    public static final ViewType TYPE = new ViewType(3);

    public GameTask session;
    public ComponentProvider chat;
    public RoomController gameInfo;
    /** True when the game is sent under a name, false for a local creation. */
    public boolean sending;
    public CompetitionSpec settings;
    public GameConfig gameSettings;
    public final LinearLayout content;

    public GameCreationView(Object resolver) {
        super(resolver);
        this.content = GameBase.verticalBox(4);
        this.content.addChild(new TextLabel(GameBase.translate("checking[i18n]: checking") + "..."), false);
    }

    @Override
    public final Element getTarget() {
        return this.content;
    }

    /**
     * Sends the creation request for the view's game again; used after a purchase made the
     * missing coins available.
     */
    public static void submitCreateGame(GameCreationView view) {
        view.chat.start(new AsyncAction(view, 5));
    }
}
