package app.editor3;

/**
 * The vote tile of the mission summary that stands for the owner of the map (beside the three
 * volume tiles, index -1); its delegate is the tooltip key that the tile shows. Like them, the
 * code gives it no content.
 */
public final class OwnerInfo extends VolumeInfo {

    public OwnerInfo(MissionSummaryScreen owner) {
        super(owner, -1, "MapOwner[i18n]: Map Owner");
    }
}
