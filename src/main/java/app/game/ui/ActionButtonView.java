/*
 * Gives one view two behaviours, chosen by kind in the constructor: kind 0 is built for a
 * ListPanel2 host and kind 1 for a ProfileMenuScreen host. Kind 0 claims every point inside its
 * own rectangle, takes all motion and hover events, and clears the host header's clock info on a
 * click. Kind 1 recomputes, on each update, the visibility of the profile screen's menu panel and
 * leave group from the rank held by its clan's team owner. Each override casts host according to
 * kind, so a kind must always be paired with its matching host type.
 */
package app.game.ui;

import app.account.Team;
import app.gameui.GameSettingsMenu;
import app.daemon.ComponentProvider;
import app.gui.column.ComponentWrapper;
import app.graphics.Clock;
import app.input.PointerTracker;
import app.network.NetworkManager;
import app.profile2.ProfileMenuScreen;
import app.render.PaddedBoxRenderer;
import app.ui.state.Visibility;
import icons.ViewBase;
import security.keys.Rank;
import ui.widget.ViewGroup;
import widget.Element;

public final class ActionButtonView extends ComponentWrapper {
    /**
     * 0 or 1, set only by the constructors; every switch below dispatches on it, and any other
     * value falls through to the plain ComponentWrapper behaviour.
     */
    public final int kind;
    public final ViewBase host;

    /**
     * Kind 0: the host is a ListPanel2, whose header the event handlers reach through a cast.
     */
    public ActionButtonView(ListPanel2 listPanel, PaddedBoxRenderer renderer) {
        super(renderer, 1);
        this.kind = 0;
        this.host = listPanel;
    }

    @Override
    public Element childAt(int x, int y) {
        switch (this.kind) {
            case 0:
                // Half-open hit test: with left 10 and width 20, x from 10 to 29 hits and x 30
                // misses. A hit returns this view rather than a child, so the header inside never
                // receives the point directly.
                return x >= left && y >= top && x < left + width && y < top + height ? this : null;
            default:
                return super.childAt(x, y);
        }
    }

    @Override
    public boolean dispatchMotion(int pointerId, boolean pressed, float x, int y, int button, PointerTracker pointerTracker) {
        switch (this.kind) {
            case 0:
                if (pointerTracker.hasClick(false)) {
                    ((ListPanel2) this.host).header.setClockInfo(null);
                }
                // Returns true even without a click, so kind 0 takes every motion event it is
                // given.
                return true;
            default:
                return super.dispatchMotion(pointerId, pressed, x, y, button, pointerTracker);
        }
    }

    @Override
    public boolean dispatchHover(boolean pressed, boolean enter, int x, int y, PointerTracker pointerTracker) {
        switch (this.kind) {
            case 0:
                if (pointerTracker.hasClick(false)) {
                    ((ListPanel2) this.host).header.setClockInfo(null);
                }
                // Same as motion: the event is taken whether or not a click was seen.
                return true;
            default:
                return super.dispatchHover(pressed, enter, x, y, pointerTracker);
        }
    }

    @Override
    public void update(Clock clock) {
        switch (this.kind) {
            case 1: {
                // The wrapper's own update runs before visibility is set, on every path of kind 1.
                super.update(clock);
                ProfileMenuScreen profileMenuScreen = (ProfileMenuScreen) this.host;
                ComponentProvider session = profileMenuScreen.session;
                ViewGroup leaveGroup = profileMenuScreen.leaveGroup;
                ViewGroup menuPanel = profileMenuScreen.menuPanel;
                // With no session or no clan, control falls through to the bottom and both groups
                // are hidden.
                if (session != null) {
                    var clan = profileMenuScreen.clan;
                    if (clan != null) {
                        // The team is looked up through the session's context provider, which this
                        // cast requires to be a NetworkManager.
                        Team team = ((NetworkManager) session.contextProvider).session.getClanOf(clan);
                        if (team != null) {
                            // The menu shows when the team owner field reaches ACTOR; the leave
                            // group hides when it reaches OWNER.
                            menuPanel.setVisibility(Rank.ACTOR.isReachedBy(team.owner) ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
                            leaveGroup.setVisibility(Rank.OWNER.isReachedBy(team.owner) ? Visibility.INVISIBLE_GONE : Visibility.VISIBLE);
                            // Returning here keeps the rank-based result from being overwritten by
                            // the hide-all code below.
                            return;
                        }
                        // A clan with no team found hides both groups, as does a missing session
                        // or clan.
                        Visibility gone = Visibility.INVISIBLE_GONE;
                        menuPanel.setVisibility(gone);
                        leaveGroup.setVisibility(gone);
                        return;
                    }
                }
                Visibility gone = Visibility.INVISIBLE_GONE;
                menuPanel.setVisibility(gone);
                leaveGroup.setVisibility(gone);
                return;
            }
            default:
                super.update(clock);
                return;
        }
    }

    /**
     * Kind 1: the host is a ProfileMenuScreen, and the settings menu is handed on to the wrapper.
     */
    public ActionButtonView(ProfileMenuScreen profileMenuScreen, PaddedBoxRenderer renderer, GameSettingsMenu gameSettingsMenu) {
        super(renderer, gameSettingsMenu, 1);
        this.kind = 1;
        this.host = profileMenuScreen;
    }
}
