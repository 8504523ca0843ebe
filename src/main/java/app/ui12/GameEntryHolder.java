package app.ui12;

import ai.TerrainSettings;

/**
 * Links a campaign screen to the schedule entry picked in it; entryModel stays null until an
 * entry is chosen.
 */
public final class GameEntryHolder implements source.SourceOptions {

    public final CampaignScreen screen;
    public TerrainSettings entryModel;

    public GameEntryHolder(CampaignScreen screen) {
        this.screen = screen;
    }
}
