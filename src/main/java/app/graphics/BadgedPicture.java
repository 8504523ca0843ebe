package app.graphics;

import app.effects.WrapperNode;
import app.font.Alignment;
import app.font.FontMetrics;
import app.pixel.Canvas;

/**
 * A picture with a small text badge in its top-right corner, such as "FREE" on a store entry.
 * The badge is drawn only while both a font and a text are set; sizes are the picture's.
 */
public final class BadgedPicture extends WrapperNode {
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
        Canvas picture = this.child;
        if (picture != null) {
            picture.drawRegionTimed(batch, x, y, w, h, t);
        }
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

    @Override
    public final int getWidthAt(int y) {
        Canvas picture = this.child;
        return picture != null ? picture.getWidthAt(y) : 0;
    }

    @Override
    public final int getHeight() {
        Canvas picture = this.child;
        return picture != null ? picture.getHeight() : 0;
    }

    @Override
    public final int getHeightAt(int x) {
        Canvas picture = this.child;
        return picture != null ? picture.getHeightAt(x) : 0;
    }

    @Override
    public final int getWidth() {
        Canvas picture = this.child;
        return picture != null ? picture.getWidth() : 0;
    }
}
