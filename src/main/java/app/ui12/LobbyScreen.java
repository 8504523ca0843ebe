/*
 * Fills a lobby view, backed by a state updater, with padded boxes. bindMatch adds an invite
 * message and a match summary depending on access and match state, and show adds a listed game's
 * picture and description. Each call appends, so repeated calls stack more boxes.
 */
package app.ui12;

import app.render.PaddedBoxRenderer;
import app.callbacks.StateUpdater;
import app.codec5.Play;
import app.config.Config;
import app.crash.Diagnostics;
import app.flags.AccessPolicy;
import app.gui.column.ComponentWrapper;
import app.model4.LinearLayout;
import app.session.Session;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.util.Equality;
import icons.IconLinkResolver;
import icons.ViewBase;
import media.discovery.GameSession;
import media.discovery.MatchRoom;
import widget.Element;

public final class LobbyScreen extends ViewBase {

    public LobbyScreen(IconLinkResolver resolver) {
        super(resolver);
        this.refreshTask = new StateUpdater(this, 16);
    }

    @Override
    public final Element getTarget() {
        return this.refreshTask;
    }

    public final void bindMatch(MatchRoom room) {
        // A match whose status is not enabled is ignored entirely; nothing is stored in match and
        // nothing is added.
        if (!room.match.rules.getStatus().isEnabled()) {
            return;
        }
        this.match = room;
        Play play = match.match;
        boolean lateOwner = AccessPolicy.canAccess(match.getPeer(), false);
        boolean inProgress = play.rules.isOpen || play.stepper.state.isReady();

        // The invite box appears when the peer is accessible, or when the rules are not open and
        // the stepper is not ready; for example, open rules with an inaccessible peer give false
        // and skip it.
        boolean result = lateOwner || !inProgress;

        final IconLinkResolver res = (IconLinkResolver) this.delegate;
        if (result) {
            LinearLayout messages = GameBase.verticalBox(4);
            res.getClass();
            PaddedBoxRenderer renderer = ((AbstractStyleParser) Diagnostics.currentGame).getPaddedBoxRenderer();
            // The box is attached to the view before its messages are added; they appear in the
            // order added, invite message first, then a spacer.
            this.refreshTask.addChild(new ComponentWrapper(renderer, messages, 1), false);
            messages.addChild(Diagnostics.buildInviteMessage(room.buildRequest()), false);
            Config config = Session.current().config;
            messages.addChild(GameBase.createSpacer(), false);
        }
        // The summary is added for an accessible peer, or for a host whose user equals the match
        // owner while the match is not finished.
        if (AccessPolicy.canAccess(match.getPeer(), false) || (Equality.areEqual(match.host.getUser(), match.match.owner) && !match.match.finished)) {
            res.getClass();
            PaddedBoxRenderer renderer = ((AbstractStyleParser) Diagnostics.currentGame).getPaddedBoxRenderer();
            DetailScreen screen = (DetailScreen) res.getIcon(DetailScreen.FACTORY);
            Summary summary = new Summary(screen);
            // The detail screen comes from the resolver, so it is pointed at this room with no
            // player role before the summary wraps it.
            screen.match = room;
            screen.playerRole = null;
            this.refreshTask.addChild(new ComponentWrapper(renderer, summary, 1), false);
        }
    }

    /**
     * Shows a listed game in the lobby, as the game information dialog hands it over: its picture
     * and its description, in a padded box.
     */
    public final void show(games.GameInfo info) {
        LinearLayout box = GameBase.verticalBox(4);
        PaddedBoxRenderer renderer = ((AbstractStyleParser) Diagnostics.currentGame).getPaddedBoxRenderer();
        this.refreshTask.addChild(new ComponentWrapper(renderer, box, 1), false);
        box.addChild(new app.model4.ContentView(info.settings.picture), false);
        box.addChild(new app.ui8.TextLabel(GameBase.tr(info.settings.description)), false);
    }
    public final StateUpdater refreshTask;
    public MatchRoom match;
    public static final ViewType FACTORY = new ViewType(7);
    /** The key that the game information dialog looks the lobby up by; it builds this screen. */
    public static final LobbyKey KEY = new LobbyKey();
    /** The listed game whose lobby this is, as the game information dialog shows it. */
    public app.game.GameView gameView;
    public GameSession playerRole;
    /** Holds the player list of the lobby, when one is shown. */
    public final Holder holder = new Holder();
}
