package app.actions;

import app.campaigns.Campaign;
import app.control.ControlHolder;
import game2.AiDifficulty;
import app.widgets.SelectBox;

/**
 * Actions of the campaign configuration page, chosen by kind: 8 takes the difficulty chosen in
 * the difficulty box over into the campaign.
 */
public final class CampaignAction implements app.ui8.Callback {
    public final int kind;
    public final Object screen;
    public final Campaign campaign;
    public final ControlHolder box;
    public final Object host;

    public CampaignAction(Object screen, Campaign campaign, ControlHolder box, Object host, int kind) {
        this.kind = kind;
        this.screen = screen;
        this.campaign = campaign;
        this.box = box;
        this.host = host;
    }

    @Override
    public final void onChange() {
        switch (this.kind) {
            case 8: {
                // The box lists AiDifficulty.VALUES in order, so the selected index is the value's index.
                int index = ((SelectBox) this.box.control).list.getSelectedIndex();
                if (index >= 0) {
                    this.campaign.difficulty = AiDifficulty.VALUES[index];
                }
                return;
            }
            default:
                throw new IllegalStateException("Campaign action kind " + this.kind + " is not known.");
        }
    }
}
