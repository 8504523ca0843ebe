package app.campaign;

import app.core.Loader;
import app.files.GameFile;
import app.loading.LoadCallback;
import app.menu2.IndexedClickListener;
import app.state.GameRegistry;
import game.Scenario;
import game.mission.Mission;

/**
 * Answers the menu that a campaign offers for its current mission when the comic before it ends;
 * kind 0 (the only kind) is the menu of a mission that may be restarted: entry 0 continues the
 * mission (the running match, its save, or a new match of it), entry 1 restarts it from its first
 * stage.
 */
public final class MissionMenuListener implements IndexedClickListener {
    public final CampaignController controller;
    public final Mission mission;
    public final int kind;

    public MissionMenuListener(CampaignController controller, Mission mission, int kind) {
        this.controller = controller;
        this.mission = mission;
        this.kind = kind;
    }

    @Override
    public final void onClick() {
        // the menu reports entries through onIndexClick; a click without an entry chooses nothing
    }

    @Override
    public final void onIndexClick(int index) {
        switch (this.kind) {
            default: {
                CampaignScreen screen = this.controller.screen;
                Mission mission = this.mission;
                if (index == 0) {
                    if (mission.isInProgress()) {
                        if (screen.game != null) {
                            screen.resumeGame();
                        } else {
                            GameFile file = mission.save.location.resolve();
                            Loader.load(new LoadCallback(this.controller, 24), GameRegistry.game, file);
                        }
                        return;
                    }
                } else {
                    mission.setCurrentIndex(0);
                }
                Scenario scenario = mission.createScenario();
                screen.startGame(mission.factory.create(scenario, false));
                return;
            }
        }
    }
}
