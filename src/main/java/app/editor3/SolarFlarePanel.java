package app.editor3;

import app.behavior.ForwardingHandle;
import app.boot.StatePlay;
import ui.ClientProvider;
import app.ui13.GameBase;
import game.sfx.GfxBase;

public final class SolarFlarePanel extends ForwardingHandle {
    public final MissionSummaryScreen host;

    public SolarFlarePanel(MissionSummaryScreen host) {
        super("SolarFlareActivity[i18n]: Solar Flare Activity");
        this.host = host;
    }

    @Override
    public final GfxBase getStage() {
        // The flare effect shows only with all eye candy on, the screen is at least 1024
        // pixels wide and solar flares are active; otherwise no stage.
        return ClientProvider.getOptions().renderCandy.isShowAll()
                && GameBase.screenInfo.width >= 1024
                && ((StatePlay) host.delegate).session.tracker.currentWorld().grid.mapData.flareAltActive
                ? ((StatePlay) host.delegate).session.network.arena.iconSeasonBurn : null;
    }

    @Override
    public final String getSubtitle() {
        return null;
    }
}
