/*
 * Scheduled step of a game server. Each run fetches up to loopLimit complete state updates,
 * applies every response to the game, broadcasts them and returns the next run time. All game work
 * happens while holding server.lock. lastTick is written under this object's own lock: it is set
 * to the tick time after each run and to Long.MAX_VALUE once the server's ticker is gone. The next
 * time is moved earlier when the game clock lags behind wall time, and -1 is returned when the
 * loop stops.
 */
package app.server;

import alter.Alter;
import alter.SyncAlter;
import app.render2.DelayedWorker;
import app.async.Priority;
import app.task.ScheduledTask;

/**
 * Runs the game loop of a server: fetches and applies the game's responses, broadcasts them and returns the time of
 * the next run. On its first run it also schedules a watchdog for infinite loops.
 */
public final class ServerLoopDetector implements ScheduledTask {

    public final GameServer server;
    public final int loopLimit;
    public final long graceTime, baseDelay;

    /**
     * Holds a fetched update across iterations and runs until its count reaches 100; a new update
     * is fetched only while this is null.
     */
    public app.collect.WeaponValue pendingResponse;
    public final app.collect.ObjectList outbox;

    /**
     * Starts at Long.MIN_VALUE so the first snapshot passes through. After that snapshot it is set
     * to Long.MAX_VALUE, which drops every later one.
     */
    public long nextRetry;
    public Long giveUpTime;
    public boolean started;
    public long lastTick;
    public final Object lock;

    public ServerLoopDetector(GameServer server, int loopLimit, long graceTime, long baseDelay) {
        this.server = server;
        this.loopLimit = loopLimit;
        this.graceTime = graceTime;
        this.baseDelay = baseDelay;

        this.pendingResponse = null;
        this.outbox = new app.collect.ObjectList(64, true);
        this.nextRetry = Long.MIN_VALUE;
        this.giveUpTime = null;
        this.started = false;
        this.lastTick = Long.MIN_VALUE;
        this.lock = new Object();
    }

    @Override
    public final long run(long init) {
        if (!this.started) {
            this.started = true;
            // Guarded by started, so only the first run schedules the worker, and it is given the
            // thread running this loop.
            DelayedWorker delayer = new DelayedWorker(this, Thread.currentThread(), 3);
            app.config.ConfigReport.getApp().schedule(delayer, Priority.STD);
            app.crash.Diagnostics.logDetail(server.port, "Multiplayer/Server: Infinite Loop Detector activated for port {0}.");
        }

        GameServer server = this.server;
        if (server.ticker != null) {
            synchronized (server.lock) {
                long now = init;

                for (int i = 0; i < this.loopLimit; i++) {
                    // A new update is fetched only when none is pending and either the server is
                    // not paused, the game has no model, or its turns are still below lastTime.
                    if ((this.pendingResponse == null) && (!server.paused || (server.game.getModel() == null) || (server.game.getModel().turns < server.lastTime))) {
                        // fetch the game logic response
                        this.pendingResponse = server.actionHandler.buildStateUpdate(server.game);
                    }
                    // process the response once it is complete...
                    if ((this.pendingResponse != null) && ((this.pendingResponse.count == 100) ? true : false)) {
                        // Only an update whose count equals 100 is drained; a partial one stays
                        // pending for the next pass or run.
                        while (this.pendingResponse.remaining() > 0) {
                            Alter response = this.pendingResponse.next();
                            if (response.getCode() == 88) {
                                SyncAlter entry = (SyncAlter) response;

                                if (entry.snapshot != null) {
                                    // A snapshot on a code-88 entry passes through only once now
                                    // has reached nextRetry. Otherwise snapshot and stats are
                                    // cleared, but the entry is still applied and broadcast.
                                    if (now < this.nextRetry) {
                                        // retry not due yet: drop the report
                                        entry.snapshot = null;
                                        entry.stats = null;
                                    }
                                    else {
                                        try {
                                            this.nextRetry = Long.MAX_VALUE; // worked
                                        }
                                        catch (Exception e) {
                                            if ((this.giveUpTime != null) && (now >= this.giveUpTime)) {
                                                app.crash.Diagnostics.logSevere("Multiplayer/Server: Error reporting game \"" + server.game + "\" as over to main server (final: giving up).", e);
                                            }
                                            else {
                                                this.nextRetry = now + 30 * 1000;
                                                if (this.giveUpTime == null) {
                                                    this.giveUpTime = now + 10 * 60 * 1000;
                                                }

                                                // drop futile update
                                                entry.snapshot = null;
                                                entry.stats = null;
                                                app.crash.Diagnostics.logSevere("Multiplayer/Server: Error reporting game \"" + server.game + "\" as over to main server (trying again later).", e);
                                            }
                                        }
                                    }
                                }
                            }

                            // apply the response and queue it for broadcasting
                            response.dispatch(server.game);
                            this.outbox.add(response);
                        }

                        if (!server.game.getModel().isOver()) {
                        }

                        // Cleared so the next iteration may fetch a fresh update.
                        this.pendingResponse = null;
                    }
                }

                // broadcast the queued responses, flagging the last one
                app.collect.ObjectList destination = this.outbox;

                // Only the final queued response gets the true flag: with 3 queued, the flags are
                // false, false, true. An empty outbox sends nothing.
                int n = destination.size;
                for (int i = 0; i < n; i++) {
                    server.requestMend((Alter) destination.get(i), i >= n - 1);
                }

                this.outbox.clear();
            }

            // update when the tick has happened
            long tickTime = app.config.ConfigReport.getApp().now();

            synchronized (this.lock) {
                this.lastTick = tickTime;
            }

            // how far the game clock lags behind the current time
            long game2 = server.game.getModel().elapsed.millis;
            // Lag is wall-clock millis minus the game's elapsed millis.
            long wait = app.time.DateTime.currentMillis() - game2;

            long wait2;
            if (wait > this.graceTime) {
                // catch up by a tenth of the excess lag, at most 5 per run
                wait2 = (wait - this.graceTime) / 10;
                // Example with graceTime 1000: a lag of 1030 gives 30 / 10 = 3, so the run is
                // brought forward by 3. A lag of 2000 gives 100, which is capped to 5. An excess
                // under 10 gives 0.
                wait2 = -(5L <= wait2 ? 5L : wait2);
            } else {
                wait2 = 0;
            }

            // A paused server returns 0 whatever the lag or client count, but only after lastTick
            // has been updated.
            if (server.paused) {
                // shut off wait
                return 0;
            }

            int n = server.clients.list.size;
            if (n > 100) {
                // scale the delay down when there are more than 100 clients
                long allowance = baseDelay * 100 / n;
                return init + wait2 + allowance;
            }
            else {
                return init + wait2 + baseDelay;
            }
        }
        else {
            // loop ended: mark as stopped
            synchronized (this.lock) {
                // Long.MAX_VALUE marks the loop as stopped once the server's ticker is null.
                this.lastTick = Long.MAX_VALUE;
            }

            server.actionHandler.markDirty();
            app.crash.Diagnostics.logInfo("Multiplayer/Server: Server Exited at Port " + server.port + ".");
            return -1;
        }
    }
}
