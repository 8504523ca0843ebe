package app.ui12;

import app.daemon.ComponentProvider;
import app.model4.LinearLayout;
import app.ranking2.RankedPlayer;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import app.view4.JoinStage;
import app.view4.RoomRegistry;
import widget.Element;

/**
 * A games list: shows the rooms of the loaded games list, or an error message when loading fails.
 * The load callbacks stop its loading and show their message through view, and fill it through
 * openRoom.
 */
public abstract class GamesListScreen extends BasePanel {

    /** The rows of the list. */
    public final GamesListView view;

    public GamesListScreen(Object resolver, LinearLayout rows) {
        super(resolver);
        this.view = new GamesListView(rows);
    }

    @Override
    public Element getTarget() {
        return this.view.rows;
    }

    /**
     * Shows the rooms of the registry in place of the loading row: one row each, by its display
     * name (its label when it has none); rooms that are not listed only with includeHidden. The
     * joinable filter and the stage are those the registry was loaded with. A list without rooms
     * says so.
     */
    public static void openRoom(GamesListScreen screen, ComponentProvider provider, Boolean joinable, JoinStage stage,
            RoomRegistry registry, boolean includeHidden, boolean refresh) {
        GamesListView view = screen.view;
        view.stopLoading();
        int shown = 0;
        for (long i = 0; i < registry.size(); i++) {
            RankedPlayer room = registry.entryAt(i);
            if (!room.isListed && !includeHidden) {
                continue;
            }
            String name = room.displayName != null ? room.displayName : room.label;
            view.rows.addChild(new TextLabel(name != null ? name : ""), false);
            shown++;
        }
        if (shown == 0) {
            view.showMessage(GameBase.translate("NoGames[i18n]: No games."), true);
        }
    }
}
