package app.ui12;

import ai.TerrainSettings;
import icons.ForwardingView;

/**
 * Links a campaign screen to the schedule entry picked in it; entryModel stays null until an
 * entry is chosen. It is the screen's row in the list, shown and hidden as the screen.
 */
public final class GameEntryHolder extends ForwardingView implements source.SourceOptions {

    public final CampaignScreen screen;
    public TerrainSettings entryModel;

    public GameEntryHolder(CampaignScreen screen) {
        super(screen);
        this.screen = screen;
    }
}
