/*
 * Delayed task that, when run, starts a SyncTask with the player, port and ip given at
 * construction. It reads the context and session from the LanGameScreen held by its owner task.
 */
package game.lobby;

import app.editor2.UiActionTask;

import app.server.SyncTask;

import task.DispatchCallback;

import app.gameui.Label;

import game2.PlayerInfo;

import async.DelayedTask;

public final class ConnectTask extends DelayedTask {
    public final UiActionTask owner;
    public final Label listener;
    public final PlayerInfo address;
    public final int port;
    public final String ip;

    public ConnectTask(UiActionTask owner, Label listener, PlayerInfo address, int port, String ip) {
        super(500L);
        this.owner = owner;
        this.listener = listener;
        this.address = address;
        this.port = port;
        this.ip = ip;
    }

    @Override public void run() {
        final DispatchCallback callback = new DispatchCallback(this, 19);
        final LanGameScreen screen = (LanGameScreen) owner.context;
        // Unlike ConnectCallback, gameData and rules are passed as null here; owner.context must
        // be a LanGameScreen or the cast throws.
        SyncTask.execute(callback, screen.context, null, address, port, ip, null, screen.gameSession);
    }
}
