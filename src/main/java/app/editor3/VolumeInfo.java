package app.editor3;

import app.behavior.ForwardingHandle;
import content.TextWidget;

/**
 * One of the three numbered tiles (index 0 to 2) of the mission summary's ribbon, beside the
 * owner tile (OwnerInfo). Its delegate is the tooltip key that the tile shows; these tiles name
 * none, so they show no tooltip.
 */
public class VolumeInfo extends ForwardingHandle {
    public final MissionSummaryScreen owner;
    public final int index;

    public VolumeInfo(MissionSummaryScreen owner, int index) {
        this(owner, index, null);
    }

    /** A tile with the tooltip key. */
    protected VolumeInfo(MissionSummaryScreen owner, int index, Object tooltip) {
        super(tooltip);
        this.owner = owner;
        this.index = index;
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
