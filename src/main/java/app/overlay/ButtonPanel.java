/*
 * Draws a pulsing info card: an icon and a column of text inside a filled panel with an animated
 * dashed border, scaled and placed from x, y and time. The getters return the raw x, y and z
 * fields. draw pushes scale, translation, antialias, line width and dash phase onto the batch,
 * then pops them in reverse order before it returns.
 */
package app.overlay;

import app.codec4.StockItemFx;
import app.font.Alignment;
import app.font.ScopedStateNode;
import app.graphics.BatchApi;

public final class ButtonPanel extends Drawable {
    public int x;
    public int y;
    public int z;
    public String title;
    public int titleColor;
    public String subtitle;
    public String detailOne;
    public String detailTwo;
    public StockItemFx icon;
    public long time;
    public ScopedStateNode font;

    @Override
    public int getWidth() {
        return this.x;
    }

    @Override
    public int getHeight() {
        return this.y;
    }

    @Override
    public int getBaseline() {
        return this.z;
    }

    @Override
    public void draw(BatchApi batch) {
        // Folds time into a triangle wave: m climbs from 0 to 800 and falls back again, so time
        // 1200 gives 1600 - 1200 = 400.
        long m = this.time % 1600L;

        if (m >= 800L) {
            m = 1600L - m;
        }

        // Scale runs from 1.0 at m = 0 to 1.1 at m = 800, so m = 400 gives 1.05.
        float scale = 1.0F + 0.1F * (float)m / (0.5F * 1600L);
        batch.scaleAbout(scale, this.x, this.y);

        batch.translate(this.x - 40, this.y - 100);
        batch.pushAntialias(true);

        batch.fillRect(-2.0F, -2.0F, 94.0F, 84.0F, -801095616);
        batch.fillRect(-2.0F, -2.0F, 22.0F, 84.0F, -1863257872);
        batch.drawLine(22.0F, 59.0F, 86.0F, 59.0F, -1862270977);

        batch.setLineWidth(4.0F);
        // The dash offset advances one unit per 10 time units and repeats every 512.
        batch.pushDashPhase(-(float)(this.time / 10L % 512L));

        batch.drawRect(-2.0F, -2.0F, 94.0F, 84.0F, 0xFFFFFFFF);
        batch.popDashPhase();
        batch.popLineWidth();

        // Rows are 20 high at y 0, 20, 40 and 60: icons fill the 20-wide left strip and text the
        // 68-wide column starting at x 20.
        icon.icon.drawRegion(batch, 0, 0, 20, 20);

        font.drawAligned(batch, title, titleColor, 20, 0, 68, 20, Alignment.POPULAR_OPPOSITE, Alignment.POPULAR);
        font.drawAligned(batch, subtitle, -5197648, 20, 20, 68, 20, Alignment.POPULAR_OPPOSITE, Alignment.POPULAR);
        font.drawAligned(batch, detailOne, -5197648, 20, 40, 68, 20, Alignment.POPULAR_OPPOSITE, Alignment.POPULAR);
        icon.iconStore.drawRegion(batch, 0, 60, 20, 20);
        font.drawAligned(batch, detailTwo, -3092272, 20, 60, 68, 20, Alignment.POPULAR_OPPOSITE, Alignment.POPULAR);
        batch.popAntialias();

        batch.popTranslate();
        batch.popScale();
    }
}
