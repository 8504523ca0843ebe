/*
 * Screen titled New Game that, when asked to accept a column layout, fills it through
 * GameBase.buildNewGameLayout using its stored entry and online flag.
 */
package app.tasks2;

import app.boot.MenuItem;
import app.editor2.Dispatcher;
import app.gui.column.ColumnLayout;
import app.ranking2.KeyedEntry;
import app.ui13.GameBase;

public final class NewGameScreen extends MenuItem {
    public final KeyedEntry config;
    public final GameLauncher onStart;
    public final boolean online;

    public NewGameScreen(MenuItem parent, KeyedEntry config, GameLauncher launcher, boolean isOnline) {
        super("NewGame[i18n]: New Game", parent);
        this.config = config;
        this.onStart=launcher;
        this.online = isOnline;
    }

    @Override
    public final boolean accepts(ColumnLayout layout) {
        // A new Dispatcher with code 17, tied to this screen, is made on each call, and the method
        // returns true every time.
        Dispatcher dispatcher = new Dispatcher(this, 17);
        boolean isOnline = this.online;
        GameBase.buildNewGameLayout(layout, config, dispatcher, isOnline);
        return true;
    }

}
