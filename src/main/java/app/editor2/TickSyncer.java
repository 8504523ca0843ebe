/*
 * Checks, once per scheduled tick, that four views of a simulated world agree while a simulator
 * window steps its engine. Each call reads the window from the dispatch callback's target, steps
 * its engine and finds the lowest last index among its pending panels. Unless that tick is below
 * the window's started tick, it hashes a copy of the server world, the server's game, the AI
 * updater's world config and the sync task's game data. A mismatch logs all four hashes,
 * dispatches a task to the AI updater's handler and releases the sync task. Passing the tick
 * limits also releases it and restarts the simulation. Otherwise started moves ahead by a step
 * that grows with the tick.
 */
package app.editor2;

import ai2.AiUpdater;
import app.task.DispatcherTask;
import app.config.ConfigReport;
import task.DispatchCallback;
import app.task.TaskCallback;
import app.collect.ObjectList;
import common.WorldHasher;
import app.crash.Diagnostics;
import game2.AiDifficulty;
import app.math2.SeededRandom;
import scheduler.TickCallback;
import app.server.GameServer;
import app.server.SyncTask;
import app.util.ArrayUtils;
import game.mission.World;

public final class TickSyncer implements TickCallback {

    public final DispatchCallback  clock;
    public final SyncTask  worldSource;
    public final GameServer  lockSource;
    public final AiUpdater  intelSource;

    public  TickSyncer (DispatchCallback clock_, SyncTask  tickProvider, GameServer tickEmitter, AiUpdater tickContext) {
        clock=  clock_;
        worldSource=  tickProvider;
        lockSource=  tickEmitter;
        intelSource=  tickContext;
    }

    @Override
    public final long nextTick(long lastStartedFrontendTick) {
        final DispatchCallback   clock=          this.clock;
        SimulatorWindow          workerProjection= (SimulatorWindow) ((TaskCallback) clock.target).second;
        final SyncTask           worldSource=    this.worldSource;

        // A paused window releases the sync task before returning -1. A finished window returns -1
        // without releasing it.
        if (workerProjection.paused) {
            worldSource.release();  //stop syncing
            return -1;
        }

        if (workerProjection.finished)    return -1;

        workerProjection.engine.update();

        // Starts at Long.MAX_VALUE so that any pending tick becomes the minimum. With no pending
        // items it stays at that value, passes the started check and, if the hashes agree, reaches
        // the 108000 limit below.
        long   lastFrontendTick= Long.MAX_VALUE;

        // lowest tick among the pending items
        {
            final ObjectList    events= workerProjection.pendingItems;
            for (int i= 0; i < events.size; i++)
            {
                final long pendingTick = ((TrackingPanel) events.get(i)).lastIndex;
                if (lastFrontendTick > pendingTick)
                {
                    lastFrontendTick = pendingTick;
                }
            }
        }

        // A tick below started is not yet due, so 0 is returned without hashing or moving started.
        // For example, started 15 with a lowest pending tick of 12 returns here.
        if (lastFrontendTick < workerProjection.started)  return 0;

        workerProjection.tickLabel.setText(
                "#" + lastFrontendTick
        );

        {
            final GameServer    hostSimulation= this.lockSource;
            final World         serverState;
            // Only the read of the server's game is held under its lock. The copy and the hashing
            // run outside it.
            synchronized (hostSimulation.lock) {
                serverState = (World) hostSimulation.game;
            }
            // c5 hashes the result of World.COPIER.copy, while c6 hashes the game fetched again
            // through getGame. Both the copied world and the live one are therefore compared
            // against the other views.
            final World   serverClone= (World) World.COPIER.copy(serverState);

            final String c5= WorldHasher.hash( serverClone );
            final String c6= WorldHasher.hash( (World) hostSimulation.getGame() );

            final AiUpdater  h= this.intelSource;
            final String     ha= WorldHasher.hash( (World) h.getWorldConfig() );

            final String c7= WorldHasher.hash( (World) worldSource.getGameData() );

            // every hash must equal the next one
            final String[] sss= {c5, c6, ha, c7};
            int index= 0;
            // Compares neighbours pairwise: entry 0 with 1, 1 with 2, and 2 with 3. The first
            // unequal pair ends the method. If all three pairs match, all four hashes are equal.
            while (index < 3)
            {
                final String   current= sss[index];
                index++;
                if (!ArrayUtils.equalsNullSafe(current, sss[index]))
                {
                    final Dispatcher handler= h.handler;
                    final String    message= "Sync. Error /w Different World for Tick " + lastFrontendTick
                            + ":\n  Server Clone: " + c5
                            + "\n  Server:       " + c6
                            + "\n  Server/Intel: " + ha
                            + "\n  Collection:   " + c7;
                    Diagnostics.logDebug(message);
                    ConfigReport.dispatch(new DispatcherTask(handler, false, 3));
                    worldSource.release();  // stop syncing
                    return -1;
                }
            }
        }

        // The window is read again from the callback target, and from here on the method uses
        // whatever window the target now holds.
        workerProjection = (SimulatorWindow) ((TaskCallback) clock.target).second;
        // && binds tighter than ||. A restart happens when a window with at most 10 simulations
        // reaches tick 60, or when any window reaches tick 108000. For example, count 4 at tick 60
        // restarts, while count 11 at tick 60 carries on.
        if (workerProjection.simulationCount <= 10  &&  lastFrontendTick >= 60
            ||  lastFrontendTick >= 108000)
        {
            // stop syncing
            worldSource.release();

            // The restart passes the callback's first value as the difficulty and a new random
            // source to the current window.
            final TaskCallback   workerWrapper= (TaskCallback) clock.target;
            ((SimulatorWindow) workerWrapper.second).startSimulation(
                    (AiDifficulty) workerWrapper.first,
                    SeededRandom.newRandom()
            );

            return -1;
        }

        // The next due tick moves ahead by 1 below tick 10, by 10 below tick 60, and by 60 from
        // there on. For example, 9 becomes 10, 30 becomes 40 and 75 becomes 135. Only the last
        // band also sends a move command.
        if  (lastFrontendTick < 10) {
            workerProjection.started = lastFrontendTick + 1;
        }  else if  (lastFrontendTick < 60) {
            workerProjection.started = lastFrontendTick + 10;
        } else {
            workerProjection.started = lastFrontendTick + 60;
            SimulatorWindow.sendMoveCommand(workerProjection);
        }

        // Logs the started value just set, reading it back through the callback target.
        this.lockSource .logTickTime(
              ( (SimulatorWindow) ((TaskCallback) clock.target).second ).started
        );

        // 0 is returned both after a passing check and for a tick that is not yet due. -1 comes
        // only from pause, finish, a hash mismatch or a restart.
        return 0;
    }
}
