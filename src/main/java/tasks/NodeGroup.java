package tasks;

import app.boot.MenuItem;
import app.editor2.Dispatcher;
import app.gui.column.ColumnLayout;
import app.ui13.GameBase;
import ranking.RoomState;

/**
 * The New Game screen of a room: the shared new-game layout is built for the room's state, and
 * starting a game goes to the room's handler. The online flag chooses the online or offline form
 * of the layout.
 */
public final class NodeGroup extends MenuItem {
    public final RoomState room;
    public final Dispatcher onStart;
    public final boolean online;

    public NodeGroup(MenuItem parent, RoomState room, Dispatcher onStart, boolean online) {
        super("NewGame[i18n]: New Game", parent);
        this.room = room;
        this.onStart = onStart;
        this.online = online;
    }

    @Override
    public final boolean accepts(ColumnLayout layout) {
        GameBase.buildNewGameLayout(layout, this.room, this.onStart, this.online);
        // The layout is always accepted.
        return true;
    }
}
