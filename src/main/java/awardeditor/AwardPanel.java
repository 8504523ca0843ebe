package awardeditor;

import app.collect.ObjectList;
import award.AwardData;

/**
 * The awards of a scenario, listed in its editor.
 */
public final class AwardPanel {
    public final AwardList list = new AwardList();

    /**
     * The awards in the panel's list and the one selected; an award that is selected and not yet
     * listed is added at the end first.
     */
    public static final class AwardList {
        public final ObjectList entries = new ObjectList();
        public AwardData selected;

        public void select(AwardData award) {
            if (!this.entries.contains(award, true)) {
                this.entries.add(award);
            }
            this.selected = award;
        }
    }
}
