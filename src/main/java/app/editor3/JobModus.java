package app.editor3;

import app.effects.Box;
import ui.widget.ListSynchronizer;

/**
 * The preview tile of the mission summary that opens the technology tree (its finder has index
 * 3); it is shown only when the world's options are enabled, and has no hint marker.
 */
public final class JobModus extends ListSynchronizer {
    public final MissionSummaryScreen owner;

    @Override
    public final int getDefaultIndex() {
        return 0;
    }

    public JobModus(MissionSummaryScreen owner, TargetFinder entry, Box box) {
        super(null, entry, "OpenTheTechnologyTreeETC[i18n]: Open the technology tree.", box);
        this.owner = owner;
    }
}
