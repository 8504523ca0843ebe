package app.ui12;

import app.model4.LinearLayout;
import app.ranking2.RankedPlayer;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import app.view4.RoomRegistry;
import icons.ViewBase;
import widget.Element;

/**
 * Games list with live updates: a LiveFlashUpdater shows each new list of joinable games here.
 */
public final class RoundScreen extends ViewBase {

    public final LinearLayout content;

    /** One row for each game shown, in the content column. */
    public final GamesTable gamesTable;

    public RoundScreen(Object resolver) {
        super(resolver);
        this.content = GameBase.verticalBox(4);
        this.gamesTable = new GamesTable(this.content);
    }

    /**
     * Appends a row for each game of the registry, named by its display name (its label when it
     * has none). A non-empty search term keeps only the games whose name contains it, ignoring
     * case; the type, filter and sorting are those the registry was listed with.
     */
    public final void showGames(Object gameType, Object gameFilter, RoomRegistry registry, Object sorting, Object searchTerm) {
        String term = searchTerm != null ? searchTerm.toString().toLowerCase() : "";
        for (long i = 0; i < registry.size(); i++) {
            RankedPlayer game = registry.entryAt(i);
            String name = game.displayName != null ? game.displayName : game.label;
            if (name == null) {
                name = "";
            }
            if (term.isEmpty() || name.toLowerCase().contains(term)) {
                gamesTable.addRow(new TextLabel(name));
            }
        }
    }

    /** Lays the list out again after its rows changed. */
    public final void refresh() {
        content.requestLayout();
    }

    @Override
    public final Element getTarget() {
        return this.content;
    }
}
