package app.campaign;

import app.asset.LoadListener;
import app.boot.MenuItem;
import app.boot.StatePlay;
import app.state.GameRegistry;
import game.mission.World;

/**
 * The screen of a campaign: the campaign's session, whose state knows the current mission, the
 * view it is shown in and the match of that mission while one runs.
 */
public final class CampaignScreen {
    /** The menu that a match started here returns to. */
    public final MenuItem menu;
    public final World session;
    public CampaignView view;
    /** The match of the current mission; null while none runs. */
    public StatePlay game;

    public CampaignScreen(MenuItem menu, World session) {
        this.menu = menu;
        this.session = session;
    }

    /**
     * Starts a match of the current mission; start builds its session once the play state has
     * loaded its resources.
     */
    public final void startGame(LoadListener start) {
        StatePlay play = new StatePlay(this.menu, null, null);
        this.game = play;
        play.run(start);
    }

    /** Goes back to the match that runs. */
    public final void resumeGame() {
        GameRegistry.game.setState(this.game);
    }
}
