/*
 * Shows a goal's progress as a tinted "count/max" text, for either an escort or a rescue goal. The
 * constructor sets `variant` (0 for escort, 1 for rescue), which picks how `layout` reads
 * progress.
 */
package goal;

import text.markup.MarkupFormatter;
import ui.text.TextItem;

public final class ObjectiveCounter extends TextItem
{
    /**
     * 0 reads progress from a `GoalEscort`, 1 from a `RescueGoal`; `owner` is cast to match.
     */
    public final int variant;
    public final Goal owner;
    
    public ObjectiveCounter(final GoalEscort owner, final int n) {
        super(n, "DestroyTheConvoyXETC[i18n]: Destroy the Convoy: {0}.", false);
        this.variant = 0;
        this.owner = owner;
    }
    
    public ObjectiveCounter(final RescueGoal owner, final int n) {
        super(n, "RescueYourTroopsETC[i18n]: Rescue your Troops: {0}.", false);
        this.variant = 1;
        this.owner = owner;
    }
    
    @Override
    public final void layout() {
        switch (this.variant) {
            case 0: {
                // Convoy pieces destroyed so far: the recorded size minus those remaining.
                this.setState(((GoalEscort)this.owner).convoyCount - ((GoalEscort)this.owner).convoy.list.size);
                break;
            }
            default: {
                this.setState(((RescueGoal)this.owner).countRescued());
                break;
            }
        }
    }
    
    @Override
    public final String getRawText() {
        final int maxWidth = this.maxWidth;
        switch (this.variant) {
            case 0: {
                final StringBuilder sb = new StringBuilder();
                int n;
                // The count is capped at `maxWidth` for display, e.g. a state of 5 with a max of 3
                // shows "3/3".
                if (this.state > maxWidth) {
                    n = maxWidth;
                }
                else {
                    n = this.state;
                }
                return MarkupFormatter.tint(-1, sb.append(n).append("/").append(maxWidth).toString());
            }
            default: {
                final StringBuilder sb2 = new StringBuilder();
                int n2;
                // Same capping as the escort branch.
                if (this.state > maxWidth) {
                    n2 = maxWidth;
                }
                else {
                    n2 = this.state;
                }
                return MarkupFormatter.tint(-1, sb2.append(n2).append("/").append(maxWidth).toString());
            }
        }
    }
}
