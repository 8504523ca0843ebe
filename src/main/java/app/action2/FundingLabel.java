/*
 * Text label that redraws itself on each update call from the owning FundingScreen's allocation
 * and base amount, in one of two modes. Mode 0 shows a coin icon and the funded total. Any other
 * mode shows the total as a percentage of the allocation cap. Text is rebuilt only when the shown
 * inputs change, which is tracked through lastValue and lastCap.
 */
package app.action2;

import app.advice.DefaultLabelFactory;
import app.format.ScaledFormat;
import app.graphics.Clock;
import app.inventory.Allocation;
import text.markup.MarkupFormatter;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import labels.LabelSource;

public final class FundingLabel extends TextLabel {
    public final int mode;
    /**
     * Starts at Long.MIN_VALUE so the first update always sets the text.
     */
    public long lastValue = Long.MIN_VALUE;
    /** Cap shown by the last percent text; compared alongside lastValue. */
    private long lastCap;
    public final FundingScreen owner;

    public FundingLabel(FundingScreen screen, DefaultLabelFactory layout, int mode) {
        super((LabelSource) layout);
        this.mode = mode;
        this.owner = screen;
    }

    @Override
    public final void update(Clock clock) {
        FundingScreen screen = this.owner;
        switch (this.mode) {
            case 0: {
                Allocation stats = screen.stats;
                // A null allocation counts as zero, so the total is then just the screen's base
                // amount.
                long total = (stats != null ? stats.amount : 0L) + screen.baseAmount;
                if (total != this.lastValue) {
                    this.lastValue = total;
                    setText(MarkupFormatter.replaceTokens(IconLinkResolver.refLink(":coin:") + " "
                            + MarkupFormatter.tint(-19456, GameBase.formatTranslated("XFunded[i18n]: {0} Funded", total))));
                }
                return;
            }
            default: {
                Allocation stats = screen.stats;
                long cap;
                if (stats != null) {
                    cap = stats.cap;
                } else {
                    cap = 0L;
                }
                long total = (stats != null ? stats.amount : 0L) + screen.baseAmount;
                if (total != this.lastValue || cap != this.lastCap) {
                    this.lastValue = total;
                    this.lastCap = cap;
                    // Example: a total of 250 and a cap of 1000 give 250 * 10000 / 1000 = 2500,
                    // read with two implied decimals as 25.00%, and integer division drops any
                    // further fraction. A cap of zero or less, including the one from a null
                    // allocation, clears the text instead of dividing.
                    if (cap > 0L) {
                        // percentage with two implied decimal places
                        setText(GameBase.formatTranslated("XPercentOfY[i18n]: {0} of {1}",
                                ScaledFormat.HUNDREDS.formatLong(total * 10000L / cap) + "%", cap));
                    } else {
                        setText(null);
                    }
                }
                return;
            }
        }
    }
}
