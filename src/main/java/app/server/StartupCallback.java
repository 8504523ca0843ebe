/*
 * Finishes a controller action and reports the outcome to a ResultCallback, with behavior chosen
 * by mode. Mode 0 clears owner.pendingJoin and completes at once, and it may post a game
 * description to chat. Mode 1 completes once owner is no longer joined. Every other mode completes
 * once the current world stops running. Until then, modes other than 0 post a PollingTask built
 * with this callback.
 */
package app.server;

import app.config.ConfigReport;
import controller.GameController;
import app.crash.Diagnostics;
import app.flags.AccessPolicy;
import java.util.Objects;
import app.ui2.GameMode;
import app.notify.PollingTask;
import app.ui.MainPanel;
import platform.Services;
import app.state.GameRegistry;
import app.ui12.Summary;
import app.async.ResultCallback;
import app.time.DateTime;

public final class StartupCallback extends app.async.Callback {

    private final int mode;
    public final GameController owner;
    public final ResultCallback callback;

    public StartupCallback(GameController controller, ResultCallback callback, int t) {
        mode = t;
        owner = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        switch (mode) {
            case 0:
                owner.pendingJoin = null;
                callback.succeed();
                GameRegistry p = Services.registry;
                // A description is posted only when a registry exists, the settings account holds
                // the current turn and that turn has not ended. Enough time must also have passed
                // since Summary.lastPosted: 5000 ms if AccessPolicy allows the rules, otherwise
                // 150000 ms. For example, after a post at 0 ms with access, the next post needs a
                // time above 5000.
                if (p != null && owner.host.currentGame() != null &&
                        Objects.equals(owner.host.getSettingsAccount() != null
                                ? owner.host.getSettingsAccount().key
                                : null, owner.host.currentGame().state.turn.playerKey) &&
                        !owner.host.currentGame().state.turn.ended &&
                        Summary.lastPosted +
                                (AccessPolicy.canAccess(owner.host.currentGame().rules(), true) ? 5000L
                                        : 150000L) < DateTime.currentMillis()) {
                    MainPanel l = GameRegistry.context.getPanel();
                    GameMode m = GameMode.MAIN;
                    l.sendChatMessage(owner.host.currentGame().describe(true));
                    // lastPosted is static, so every instance shares this wait.
                    Summary.lastPosted = DateTime.currentMillis();
                }
                return;
            case 1:
                owner.update();
                if (!owner.isJoined()) {
                    callback.succeed();
                } else {
                    PollingTask task = new PollingTask(this, 3);
                    ConfigReport.getApp().post(task);
                }
                return;
            default:
                owner.update();
                if (!owner.tracker.currentWorld().status.flags.isRunning()) {
                    callback.succeed();
                } else {
                    PollingTask task = new PollingTask(this, 4);
                    ConfigReport.getApp().post(task);
                }
        }
    }

    @Override
    public void onFailure(Exception error) {
        switch (mode) {
            case 0:
                owner.pendingJoin = null;
                callback.fail(error);
                return;
            case 1:
                owner.update();
                if (!owner.isJoined()) {
                    // In mode 1, an error becomes success when owner.update shows the player has
                    // already left, and the error is only logged.
                    Diagnostics.logSevere("Quit: successfully dis-joined with errors.", error);
                    callback.succeed();
                } else {
                    callback.fail(error);
                }
                return;
            default:
                owner.update();
                if (!owner.tracker.currentWorld().status.flags.isRunning()) {
                    Diagnostics.logSevere("Init: successfully started with errors.", error);
                    callback.succeed();
                } else {
                    callback.fail(error);
                }
        }
    }
}
