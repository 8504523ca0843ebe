/*
 * Wraps a MatchRoom to serve three roles: loading the room's snapshot for a LoadObserver,
 * reporting the time left until the room timer's deadline, and opening the room dialog on repaint.
 */
package app.boot;

import app.asset.LoadListener;
import app.async.Callback;
import app.async.LoadObserver;
import app.checkout.UploadTask;
import app.codec7.Competition;
import ai2.JoinCommands;
import app.daemon.ComponentProvider;
import app.editor6.DialogLauncher;
import media.discovery.CallbackDispatcher;
import media.discovery.MatchRoom;
import app.state.GameRegistry;
import app.state.GameTask;
import app.time.DateTime;
import app.ui3.TimeSource;
import ui.panel.Repaintable;

public final class MapDataSource implements LoadListener, Repaintable, TimeSource {
    public final MatchRoom host;

    public MapDataSource(MatchRoom room) {
        this.host = room;
    }

    @Override
    public void load(LoadObserver observer) {
        // The observer must also be a Callback or this cast fails; results come back to it through
        // the adapter.
        CallbackAdapter chromaOp = new CallbackAdapter((Callback) observer, 1);
        UploadTask uploadTask = JoinCommands.factory;
        CallbackDispatcher dispatcher = new CallbackDispatcher(chromaOp, uploadTask, 13);
        // The upload request goes to the room, and the result is passed through CallbackAdapter to the
        // observer.
        host.fetchSnapshot(dispatcher);
    }

    @Override
    public long now() {
        DateTime deadline = this.host.info.timer.deadline;
        if (deadline != null) {
            // Negative once the deadline has passed; for example, a deadline 5000 ms ahead gives
            // 5000.
            return deadline.millis - DateTime.currentMillis();
        }
        return 0L;
    }

    @Override
    public void repaint() {
        // Each repaint opens a new room dialog with the competition's name and context.
        GameTask task = new GameTask(this, 0);
        ComponentProvider context = GameRegistry.context;
        MatchRoom room = this.host;
        Competition competition = room.match.state;
        DialogLauncher.showRoomDialog(task, context, competition.name, competition.context, room);
    }
}
