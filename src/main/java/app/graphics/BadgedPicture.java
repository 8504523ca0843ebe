package app.graphics;

import app.effects.ChildNode;
import app.font.Alignment;
import app.font.FontMetrics;
import app.pixel.Canvas;

/**
 * A picture with a small text badge in its top-right corner, such as "FREE" on a store entry.
 * The badge is drawn only while both a font and a text are set; sizes are the picture's.
 */
public final class BadgedPicture extends ChildNode {
    public FontMetrics font;
    public String text;
    public int textColor;
    public int badgeColor;

    public BadgedPicture(Canvas picture, FontMetrics font, String text, int textColor, int badgeColor) {
        super.setChild(picture);
        this.font = font;
        this.text = text;
        this.textColor = textColor;
        this.badgeColor = badgeColor;
    }

    @Override
    public final void drawRegionTimed(BatchApi batch, int x, int y, int w, int h, long t) {
        super.drawRegionTimed(batch, x, y, w, h, t);
        FontMetrics font = this.font;
        String text = this.text;
        if (font != null && text != null) {
            // The badge is the text plus a two-pixel margin on every side, held inside the region.
            int badgeWidth = Math.min(w, font.measureText(text) + 4);
            int badgeHeight = Math.min(h, font.lineHeight() + 4);
            int badgeX = x + w - badgeWidth;
            batch.fillRect((float) badgeX, (float) y, (float) badgeWidth, (float) badgeHeight, this.badgeColor);
            font.drawAligned(batch, text, this.textColor, badgeX, y, badgeWidth, badgeHeight, Alignment.CENTRED, Alignment.CENTRED);
        }
    }
}
