package app.editor2;

import ai2.InputQueue;
import ai2.JoinCommands;
import app.arena.MapGrid;
import app.codec.ActionType;
import app.codec.RouteState;
import app.collect.ObjectList;
import app.editor.AbstractFontRenderer;
import app.editor7.MapValidatedBundle;
import app.ui8.EventHandler;
import app.gameui.GameSettingsMenu;
import app.math2.SeededRandom;
import app.math.MathUtil;
import app.model4.LinearLayout;
import app.model5.PieceKind;
import app.model5.Piece;
import app.server.SyncTask;
import app.shortcuts.KeyCode;
import app.task.TaskCallback;
import app.time.DateTime;
import app.ui3.MultiListener;
import app.ui8.TextLabel;
import app.ui13.GameBase;
import app.version.Variants;
import app.version.ReleaseInfo;
import controller.GameController;
import game.mission.World;
import game2.AiDifficulty;
import game2.PlayerInfo;
import spawn.SteerMode;
import widget.Element;

/// Map editor test window: interactive simulation of a map.
public final class SimulatorWindow extends OptionsDialog {

    /// Current game engine instance (null when simulation not started).
    public GameController engine;

    public boolean dirty = false;

    public final TextLabel statusLabel = new TextLabel();
    public final TextLabel stepLabel = new TextLabel();
    public final LinearLayout progressBar =
            GameBase.verticalBox(4);
    public final ObjectList pendingItems =
            new ObjectList(4, true);

    public long started;

    /// While set, the tick syncer releases the world source and stops syncing.
    public boolean paused;

    /// Set once the simulation has ended; the tick syncer then stops.
    public boolean finished;

    /// Tick display of the current simulation.
    public final TextLabel tickLabel = new TextLabel();

    /// Seed display of the current simulation.
    public final TextLabel seedLabel = new TextLabel();

    /// Number of simulations started so far.
    public int simulationCount = 0;

    /// The loads of the current simulation; the task posted to it runs once they have finished.
    public app.tasks.TaskRunner queue;

    public SimulatorWindow(MapValidatedBundle data) {
        super(data, "Simulator[i18n]: Simulator", 480);

        addContent(new GameSettingsMenu("...", new Element[] {
                new GameSettingsMenu(".-..", new Element[] {
                        statusLabel, GameBase.emptySpacer(),
                        GameBase.tinted(0x80FFFFFF,
                                new TextLabel("Step: ")),
                        stepLabel}, 0),
                progressBar,
                new GameSettingsMenu("..-..", new Element[] {
                        GameBase.tinted(0x80FFFFFF,
                                new TextLabel("Tick: ")),
                        tickLabel, GameBase.emptySpacer(),
                        GameBase.tinted(0x80FFFFFF,
                                new TextLabel("Seed: ")),
                        seedLabel}, 0)}, 1),
                true);
        startSimulation(AiDifficulty.SAVAGE, SeededRandom.newRandom());
    }

    /// Starts a simulation with the given AI difficulty and random generator.
    public final void startSimulation(AiDifficulty e, SeededRandom r) {
        PlayerInfo p = PlayerInfo.forIndex(0);
        String n = GameBase
                .translate("Simulation " + (simulationCount + 1));
        // The port cycles through 10000 to 10999 by simulation count, so the first run uses 10000
        // and the 1001st wraps back to 10000.
        int e2 = simulationCount % 1000 + 10000; // Ports 10000 - 10999.

        // Update the status labels.
        statusLabel.setText("Initializing...");
        // Incremented before display so the step label shows the one-based number of this run,
        // matching the name built above.
        simulationCount += 1;

        queue = app.tasks.TaskRunner.get();
        int g = simulationCount;
        String text = "#" + g;
        stepLabel.setText(text);

        // Create the simulated world from the editor's game data and the latest release.
        World lvlState = game.getGameData();
        // Assumes the release list is non-empty; the last entry is taken as the latest release.
        ReleaseInfo[] versions = (ReleaseInfo[]) Variants.instance.variants;
        ReleaseInfo ver = versions[versions.length - 1];

        // Passing -1 and nulls builds the child world from the editor's game data alone.
        World w = lvlState.createChildWorld(ver,
                null, n, null, null, -1);
        w.state.route.filter = SteerMode.FULL_TOTAL;
        w.state.route.output = e;

        // A failed objective is reported in a popup and the simulation still starts with the world
        // as it stands.
        try {
            JoinCommands.createObjective(w, null, DateTime.now(), r).dispatch(w);
        } catch (Exception ex) {
            AbstractFontRenderer.showThrowablePopup(ex, null);
        }

        // Marks the run as started; the tick label stays "n/a" until the engine reports ticks.
        started = 1L;
        tickLabel.setText("n/a");
        // The seed is shown and logged so a run can be repeated with the same random sequence.
        String text1 = "" + r.seed;
        seedLabel.setText(text1);
        app.crash.Diagnostics.logInfo("Simulator: Random Seed is '" + r.seed + "'.");

        // Start the session on the loopback address.
        SyncTask.execute(new TaskCallback(this, e, 2), JoinCommands.factory,
                JoinCommands.instance, p, e2, "127.0.0.1", w,
                null);
    }

    /// Sends a MOV input for one of the current world's MOV pieces.
    public static void sendMoveCommand(SimulatorWindow window) {
        // Requires a running engine; engine is null until a simulation has been started.
        World world = window.engine.tracker.currentWorld();
        int a = world.getPieceListSize(PieceKind.MOV);
        if (a > 0) {
            MapGrid m = world.grid;
            // The index passed is the last zero-based position in the list.
            Piece u = world.getPiece(PieceKind.MOV,
                    MathUtil.toInt(a - 1));
            // Shifting by 10 scales the grid size by 1024, e.g. a width of 64 gives 65536.
            int px = MathUtil.toInt(m.width << 10);
            int py = MathUtil.toInt(m.height << 10);

            InputQueue queue = window.engine.tracker;
            RouteState r = RouteState.create();
            r.assign(ActionType.MOV, null, px, py, 0);
            queue.sendSingleInput(u, r, false);
        }
    }

    /// Handles the shortcut that starts the engine.
    @Override
    public final boolean dispatchEvent(MultiListener m, KeyCode k,
            boolean isRawShortcut) {
        // The base dialog gets the first chance at every event; only unhandled ones reach the run
        // shortcut.
        if (super.dispatchEvent(m, k, isRawShortcut)) {
            return true;
        }

        // Start running the simulation.
        if (!isRawShortcut && k == GameBase.keyFor(KeyCode.R)
                && m.isCtrlDown() && engine != null) {
            engine.startGame();
            return true;
        }

        return false;
    }
}
