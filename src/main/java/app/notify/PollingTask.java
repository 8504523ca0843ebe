/*
 * Implements Ticker with one class whose kind, fixed in the constructor, selects what each tick
 * does with owner. The runtime type of owner must match the kind, or a cast throws
 * ClassCastException. Kind 0 mirrors the ChatBanner text into the window title. Kind 1 waits for
 * an active game context and then reports a pending purchase. Kinds 2 and 3, and any other value,
 * poll a GameController for a join, a leave or a stopped game, and report a FatalError once dt
 * reaches 30000. Every branch returns -1 once it has reported.
 */
package app.notify;

import actor.Actor;
import app.account.UserId;
import app.bundles.ui.LoadCallback;
import app.cache.locale.FailureCallback;
import app.config.ConfigReport;
import app.editor.AbstractFontRenderer;
import app.error.FatalError;
import app.purchase.Event;
import app.server.StartupCallback;
import app.state.GameRegistry;
import app.ui.state.MessageType;
import app.ui13.GameBase;
import controller.GameController;
import app.async.ResultCallback;
import tasks.Ticker;
import text.markup2.StyledText;

public final class PollingTask implements Ticker {

    public final Object owner;

    public PollingTask(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    public final int kind;

    @Override
    public final long tick(long dt) {
        switch (kind) {
            case 0:
                ChatBanner monitor = (ChatBanner) owner;
                StyledText currentBannerText;
                // bannerText is read under the same lock that addMessage, rebuildText and close
                // write it under.
                synchronized (monitor.monitor) {
                    currentBannerText = monitor.bannerText;
                }
                if (currentBannerText != null) {
                    String normalizedText = currentBannerText.toString();
                    ConfigReport.getApp().setTitle(normalizedText);
                    // While banner text exists, the tick returns 100 + dt. Once the text is null,
                    // the title falls back to the app name and -1 is returned.
                    return 100 + dt;
                }
                String initialStatus = ConfigReport.getApp().loader.appName;
                ConfigReport.getApp().setTitle(initialStatus);
                return -1;
            case 1:
                if (GameRegistry.context.isActive()) {
                    // The dialog names the account held in the owner's target and is shown once,
                    // after which -1 is returned.
                    AbstractFontRenderer.showMessageDialog(MessageType.SUCCESS, GameBase.translate("PurchaseCompleted[i18n]: Purchase Completed"), GameBase.formatTranslated("PurchaseCompletedPendingETC[i18n]: A pending purchase \"{0}\" has been applied to your account.", (UserId) ((FailureCallback) owner).target));
                    return -1;
                }
                return 100 + dt;
            case 2:
                // For kind 2, first is the GameController, second is the UserId expected in the
                // roster, and third is the StartupCallback to notify.
                LoadCallback session = (LoadCallback) owner;
                ((GameController) session.first).update();
                GameController game = (GameController) session.first;
                Actor player = game.tracker.getRoster().getActorByUser((UserId) session.second);
                StartupCallback startupCallback = (StartupCallback) session.third;
                if (player != null) {
                    // When the user's actor is found, ownSeat is cleared and success is reported.
                    game.ownSeat = null;
                    startupCallback.onSuccess();
                } else {
                    // Example: dt 12000 returns 0 to keep polling, while dt 30000 reports the
                    // error and returns -1.
                    if (dt < 30000L) return 0L;
                    startupCallback.onError(new FatalError("GameJoinSuccessInvalidETC[i18n]: Game joined but cannot confirm.", null, 0));
                }
                return -1L;
            case 3:
                StartupCallback quitCallback = (StartupCallback) owner;
                quitCallback.owner.update();
                boolean joined = quitCallback.owner.isJoined();
                ResultCallback callback = quitCallback.callback;
                // Success here means the controller no longer reports being joined.
                if (joined == false) {
                    callback.onSuccess();
                } else {
                    if (dt < 30000L) return 0L;
                    callback.onError(new FatalError("GameQuitSuccessInvalidETC[i18n]: Game dis-joined but cannot confirm.", null, 0));
                }
                return -1L;
            default:
                StartupCallback callback2 = (StartupCallback) owner;
                // The default branch serves kind 4 and any unlisted kind, with the same 30000
                // limit on dt.
                GameController browser = callback2.owner;
                browser.update();
                boolean joined2 = browser.tracker.getRoster().status.flags.isRunning();
                ResultCallback callback3 = callback2.callback;
                // Polls on for StartupCallback: success once the world's game no longer runs.
                if (joined2 == false) {
                    callback3.onSuccess();
                } else {
                    if (dt < 30000L) return 0L;
                    callback3.onError(new FatalError("GameInitSuccessInvalidETC[i18n]: Game started but cannot confirm.", null, 0));
                }
                return -1L;
        }
    }
}
