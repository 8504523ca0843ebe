/*
 * A 30 by 30 texture box that, each time it is drawn, reads the inventory balance for the default
 * item and pushes it as coloured text into a paired button. The text is rebuilt only when the
 * count changes.
 */
package app.ui2;

import icons.IconLinkResolver;
import app.ui8.Button;
import app.effects.Box;
import app.graphics.BatchApi;
import app.gui.Gui;
import graphics.Texture;
import app.inventory.InventoryItem2;
import text.markup.MarkupFormatter;
import app.client.Inventory;
import cli.spinner.EffectText;

public final class CounterLabel extends Box {
    public final HomeScreen owner;
    public final Button innerLabel;
    /**
     * -1 is the "nothing cached" sentinel, so the first draw builds the text.
     */
    public long lastCount = -1L;
    public EffectText countText = null;

    public CounterLabel(HomeScreen owner, Texture texture, Button innerLabel) {
        super(156, 0, 30, 30, texture);
        this.owner = owner;
        this.innerLabel = innerLabel;
    }

    @Override
    public final void drawRegionTimed(BatchApi batch, int x, int y, int width, int height, long time) {
        super.drawRegionTimed(batch, x, y, width, height, time);
        long count = ((Inventory) this.owner.viewTheme.clockProvider).cashier.getBalance(InventoryItem2.DEFAULT_KEY);
        if (count != this.lastCount) {
            this.lastCount = count;
            // The count gets a trailing space, e.g. 12 becomes "12 ".
            String text = count + " ";
            // reads the markup codec before the text is built
            IconLinkResolver codec = MarkupFormatter.codec;
            this.countText = Gui.coloredText(-1, text);
        }

        // The label's text is set again on every draw, even when the cached text did not change.
        this.innerLabel.setText(this.countText);
    }
}
