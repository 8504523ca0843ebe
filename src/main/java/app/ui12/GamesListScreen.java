package app.ui12;

import app.daemon.ComponentProvider;
import app.model4.LinearLayout;
import app.ranking2.RankedPlayer;
import app.ui13.GameBase;
import app.ui8.Button;
import app.codec5.Game;
import app.codec5.GameKey;
import app.codec5.Play;
import app.network.NetworkManager;
import app.view4.MatchState;
import app.view4.RoomEntry;
import app.editor.AbstractFontRenderer;
import app.editor2.Dispatcher;
import app.boot.MenuItem;
import app.menu.StateMenu;
import app.state.GameApp;
import app.state.GameRegistry;
import app.task.FailureHandler;
import async.MainThread;
import callback.ResultListener;
import media.discovery.MatchRoom;
import media.discovery.RoomController;
import tasks.NodeGroup;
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
     * Shows the player's running games (showGames), then the rooms of the registry in place of the
     * loading row: one row each, by its display name (its label when it has none), which a touch
     * joins; rooms that are not listed only with includeHidden. The joinable filter and the stage
     * are those the registry was loaded with. A list without games or rooms says so.
     */
    public static void openRoom(GamesListScreen screen, ComponentProvider provider, Boolean joinable, JoinStage stage,
            RoomRegistry registry, boolean includeHidden, boolean refresh) {
        GamesListView view = screen.view;
        view.stopLoading();
        int shown = 0;
        // the player's own games first: those of the lair's list of his joined games (this list,
        // when it is that one; else the one that this list was merged with, which left them out)
        RoomRegistry joined = stage == JoinStage.JOINED ? registry : ((NetworkManager) provider.contextProvider).telemetry.cachedResult;
        for (int i = 0; joined != null && joined.entriesByKey != null && i < joined.entriesByKey.list.size; i++) {
            shown += showGames(view, (RoomEntry) joined.entriesByKey.getValue(i));
        }
        for (long i = 0; i < registry.size(); i++) {
            RankedPlayer room = registry.entryAt(i);
            if (!room.isListed && !includeHidden) {
                continue;
            }
            String name = room.displayName != null ? room.displayName : room.label;
            // a touch on the row joins its game, through the room's controller that the load opened
            Button row = new Button(name != null ? name : "");
            RoomController controller = registry.index != null ? (RoomController) registry.index.find(room.key) : null;
            row.setAction(() -> joinGame(controller));
            view.rows.addChild(row, false);
            shown++;
        }
        if (shown == 0) {
            view.showMessage(GameBase.translate("NoGames[i18n]: No games."), true);
        }
    }

    /**
     * Shows the running games of a room's entry: a row for each play with a game that is not over,
     * by the room's name and the play's state for the player, which a touch opens as the game's
     * link (game://room,play,game), as a link in a text is followed. Answers how many it shows.
     */
    static int showGames(GamesListView view, RoomEntry entry) {
        int shown = 0;
        RankedPlayer room = entry.session.roomRequest;
        for (long i = 0; entry.pendingJoins != null && i < entry.pendingJoins.buffer.size; i++) {
            Play play = (Play) entry.pendingJoins.get(i);
            Game game = null;
            for (long j = 0; entry.waiting != null && j < entry.waiting.buffer.size; j++) {
                Game each = (Game) entry.waiting.get(j);
                game = game == null && play.playKey.equals(each.kind) && !each.progress.isOver() ? each : game;
            }
            if (game == null) {
                continue;
            }
            MatchState state = (MatchState) MatchState.pickBest(play, entry.findGame(play.playKey), entry.waiting, entry.finished).first;
            String name = room.displayName != null ? room.displayName : room.label;
            Button row = new Button(name + ": " + GameBase.translate(state.label));
            String link = GameKey.toUri(room.key, play.playKey, game.gameKey);
            row.setAction(() -> GameRegistry.game.showLabel(link));
            view.rows.addChild(row, false);
            shown++;
        }
        return shown;
    }

    /**
     * Joins the game of a row: the room's join request (MatchRoom 15) for the player, with no play
     * of its own yet; the room's answer comes to FailureHandler kind 30, which opens the joined room.
     */
    static void joinGame(RoomController room) {
        if (room != null) {
            new MatchRoom(room, new Play(null)).sendJoinRequest(new FailureHandler(room, null, null, 30), null, null, null, 0, null);
        }
    }

    /**
     * A game joined: its room is opened again, for its state with the player in it, and shown as
     * the room's New Game screen in the menu shown (as a room picked for New Game is).
     */
    public static void openJoined(RoomController joined) {
        RoomController.open(new ResultListener<RoomController>() {
            @Override
            public void onSuccess(RoomController room) {
                MainThread.get().post(() -> {
                    MenuItem shell = ((StateMenu) ((GameApp) GameRegistry.game).currentScreen()).screenHolder;
                    shell.forward(new NodeGroup(shell, room.roomState, new Dispatcher(room, 18), false));
                });
            }

            @Override
            public void onError(Exception error) {
                MainThread.get().post(() -> AbstractFontRenderer.showThrowablePopup(error, null));
            }
        }, joined.hostSession, joined.roomRequest);
    }
}
