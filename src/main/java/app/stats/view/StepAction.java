/*
 * Turns a toggle-off event into a StatsScreen action chosen by kind. Kind 0 moves one page back
 * and kind 1 one page forward. Any other kind calls deactivate2 on the screen's listener and
 * checks the launcher behind its game actions.
 */
package app.stats.view;

import app.callbacks.ScreenLauncher;
import app.comic.GameActions;
import app.game.ui.ThumbnailPanel;
import app.ui8.StateListenerAdapter;

public final class StepAction extends StateListenerAdapter {
    public final int kind;
    public final StatsScreen owner;

    public StepAction(StatsScreen owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onToggleOff() {
        switch (kind) {
            case 0:
                final StatsScreen opponentView = this.owner;
                // The page moves by exactly one, with no bounds check here. updateButtons then
                // refreshes the buttons for the new page number.
                opponentView.currentPage--;
                opponentView.updateButtons();
                return;
            case 1:
                final StatsScreen myTeamView = this.owner;
                myTeamView.currentPage++;
                myTeamView.updateButtons();
                return;

            default:
                final StatsScreen statusView = this.owner;
                statusView.listener.deactivate2();
                // navigator.owner must be a ScreenLauncher. When its callback is null, only the
                // deactivate2 call takes effect.
                final GameActions gameActions = (GameActions) ((ScreenLauncher) statusView.navigator.owner).callback;
                if (gameActions != null) {
                    // fails fast when no screen launcher is attached
                    ((app.screens.ScreenLauncher) ((ThumbnailPanel) gameActions.target).listener.target).getClass();
                }
                return;
        }
    }
}
