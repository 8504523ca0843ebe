package app.editor3;

import app.behavior.ForwardingHandle;
import content.TextWidget;

/**
 * The vote tile of the mission summary that stands for the owner of the map (beside the three
 * volume tiles); its delegate is the tooltip key that the tile shows.
 */
public final class OwnerInfo extends ForwardingHandle {
    public final MissionSummaryScreen owner;

    public OwnerInfo(MissionSummaryScreen owner) {
        super("MapOwner[i18n]: Map Owner");
        this.owner = owner;
    }

    /** The code gives this tile no content: no icon, so the ribbon hides it (RotateButtonsPanel). */
    @Override
    public TextWidget getIcon() {
        return null;
    }

    @Override
    public CharSequence getText() {
        return null;
    }
}
