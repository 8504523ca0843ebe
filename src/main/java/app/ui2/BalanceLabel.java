/*
 * A button that paints the session's coin balance over a nine-slice background on every render. It
 * rebuilds the displayed string only when the coin count changes.
 */
package app.ui2;

import app.advice.InputRenderer;
import app.ui8.Button;
import app.effects.Box;
import app.effects.NineSliceLayout;
import app.font.Alignment;
import app.font.ScaledFont;
import app.graphics.Batch;
import app.network.NetworkManager;
import app.advice.ButtonStyle;

public final class BalanceLabel extends Button {
    public final Endpoint screen;
    public final NineSliceLayout panelLayout;
    public final Box footerRow;
    public final ScaledFont valueText;
    public String valueString = null;
    /**
     * -1 means nothing cached yet, so the first render builds the string for any balance other
     * than -1.
     */
    public long lastValue = -1L;

    public BalanceLabel(Endpoint screen, ButtonStyle style, NineSliceLayout panelLayout, Box footerRow, ScaledFont valueText) {
        super(new InputRenderer(style), null, null, null);
        this.screen = screen;
        this.panelLayout = panelLayout;
        this.footerRow = footerRow;
        this.valueText = valueText;
    }

    @Override
    public final void render(Batch batch) {
        int width = this.width;
        int height = this.height;
        // The background spills past the button bounds: 2 left, 1 up, and 5 wider in total.
        this.panelLayout.drawRegion(batch, -2, -1, width + 5, height + 1);
        long coins = ((NetworkManager) this.screen.provider.contextProvider).session.getCoins();
        if (coins != this.lastValue) {
            this.lastValue = coins;
            // an empty balance is shown as a minus sign
            if (coins == 0L) {
                this.valueString = String.valueOf('\u2212');
            } else {
                this.valueString = String.valueOf(coins);
            }
        }

        this.footerRow.drawPixmapAt(batch, 2, 29);
        String text = this.valueString;
        Alignment horizontal = Alignment.POPULAR_OPPOSITE;
        Alignment vertical = Alignment.POPULAR;
        ScaledFont font = this.valueText;
        // The text sits in a 100 by 20 box whose left edge is 102 in from the right, e.g. x 198
        // for a width of 300.
        font.drawAligned(batch, text, -6250336, width - 102, 28, 100, 20, horizontal, vertical);
        // The strip shrinks as the text grows: width 300 and text 40 wide give a fill 240 wide
        // starting at x 17, and the button's own content is then drawn on top.
        batch.fillRect(17.0F, 34.0F, width - font.measureText(this.valueString) - 20, 6.0F, -15724528);
        super.render(batch);
    }
}
