package app.hud3;

import app.boot.StatePlay;
import app.editor3.UnitSelectionPanel;
import app.gameui.Label;
import app.gui.column.Strings;
import app.server.StartupCallback;
import app.task.ResultCallback;
import app.ui13.GameBase;
import app.ui8.StateListenerAdapter;
import controller.GameController;

/**
 * Listener whose {@link #kind} selects the action: kind 0 passes the map
 * renderer to {@code GameBase.display}; any other kind leaves the current
 * session while showing a "disjoining..." label.
 */
public final class DeferredTask extends StateListenerAdapter {
    public final int kind;
    public final UnitSelectionPanel host;

    public DeferredTask(final UnitSelectionPanel host, final int kind) {
        super();
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onToggleOff() {
        switch (kind) {
            case 0: {
                final UnitSelectionPanel battle = this.host;
                final StatePlay showBattle = (StatePlay) battle.delegate;
                // The map renderer's screen is opened on the display.
                GameBase.display.open(showBattle.mapRenderer);
                break;
            }
            default: {
                final UnitSelectionPanel battle = this.host;
                final Label message = Strings.makeLabel("disjoining[i18n]: disjoining", new StringBuilder(), "...", false);
                final GameController session = ((StatePlay) battle.delegate).session;
                // 5 is passed to the progress callback as given.
                final ResultCallback disjoinCallback = new ResultCallback(message, 5);

                // If the session is not joined the callback runs at once; otherwise it runs after
                // the host processes the disjoin task.
                if (!session.isJoined()) {
                    disjoinCallback.run();
                } else {
                    // leave the session first, then run the callback
                    final StartupCallback disjoin = new StartupCallback(session, disjoinCallback, 1);
                    session.host.quitAsync(disjoin);
                }
            }
        }
    }

}
