/*
 * Mutable placement record for one piece of text: its size, the text, a position, and an optional
 * arc radius held in maxWidth, where Integer.MAX_VALUE means straight text. computePosition
 * derives x and y from a centre point. TextRenderer.drawText applies the same offsets in reverse
 * to recover that centre.
 */
package app.font;

import app.math.MathUtil;

public final class TextLayoutParams {
    public int width;
    public CharSequence text;
    public int x;
    public int y;
    public int maxWidth;

    public static TextLayoutParams create() {
        TextLayoutParams newParams = new TextLayoutParams();

        newParams.width = 0;
        newParams.text = null;
        newParams.x = 0;
        newParams.y = 0;
        newParams.maxWidth = Integer.MAX_VALUE;
        return newParams;
    }

    public final void computePosition(int centerX, int centerY) {
        int p1 = this.width;
        int p2 = this.maxWidth;
        if (p2 != Integer.MAX_VALUE) {
            // Half the width is added in the radius's direction. Because -p1 >> 1 rounds down,
            // width 5 adds -3 for a negative radius and 2 for a positive one.
            p2 += p2 < 0 ? -p1 >> 1 : p1 >> 1;
            p2 = MathUtil.offsetX(0, p2);
        } else {
            p2 = MathUtil.offsetX(0, p1 >> 1);
        }

        this.x = centerX + p2;
        p1 = this.width;
        p2 = this.maxWidth;
        if (p2 != Integer.MAX_VALUE) {
            p2 += p2 < 0 ? -p1 >> 1 : p1 >> 1;
            p2 = MathUtil.offsetY(0, p2);
        } else {
            p2 = MathUtil.offsetY(0, p1 >> 1);
        }

        this.y = centerY - p2;
    }
}
