/*
 * Describes a rectangle by four float edges and derives width and height as differences of those
 * edges. Also provides static helpers that build ByteImage bitmaps: an error image drawn with a
 * built-in 3x5 font, an anti-aliased circle, and integer scaling of one dimension onto another.
 */
package app.pixel;

import app.error2.ArenaException;
import text.markup.StringUtils;
import app.collect.TextBuilder;
import app.math.MathUtil;
import app.logging.StackTraces;

/**
 * Rectangle given by its left, top, right and bottom edges.<br>
 * Also holds static helpers that create bitmaps.
 */
public abstract class Rect2 {


    /**
     * Font 3x5: three column bytes for each character code 0..127, bit n is row n.
     */
    public static final byte FONT_3X5[] = new byte[] {63, 33, 63, 18, 8, 18, 10, 16, 10, 14, 28, 14, 12, 30, 12, 20, 26, 20, 22, 31, 22,
            30, 19, 30, 30, 27, 30, 30, 31, 30, 63, 33, 63, 58, 47, 58, 23, 61, 23, 63, 33, 63, 24, 31, 2, 4, 10, 4, 31,
            14, 4, 4, 14, 31, 10, 31, 10, 14, 14, 31, 4, 17, 14, 46, 37, 46, 47, 42, 46, 38, 41, 41, 2, 31, 2, 8, 31, 8,
            21, 14, 4, 4, 14, 21, 14, 21, 21, 27, 21, 27, 4, 6, 4, 4, 12, 4, 0, 0, 0, 0, 23, 0, 3, 0, 3, 31, 10, 31, 22,
            55, 26, 25, 4, 19, 10, 21, 58, 0, 3, 0, 0, 14, 17, 17, 14, 0, 10, 4, 10, 4, 14, 4, 0, 48, 0, 4, 4, 4, 0, 16,
            0, 24, 4, 3, 31, 17, 31, 18, 31, 16, 29, 21, 23, 17, 21, 31, 7, 4, 31, 23, 21, 29, 31, 21, 29, 1, 1, 31, 31,
            21, 31, 23, 21, 31, 0, 10, 0, 0, 50, 0, 4, 10, 17, 10, 10, 10, 17, 10, 4, 1, 21, 2, 14, 17, 23, 30, 5, 30,
            31, 21, 10, 14, 17, 10, 31, 17, 14, 31, 21, 17, 31, 5, 1, 14, 17, 29, 31, 4, 31, 17, 31, 17, 8, 16, 15, 31,
            4, 27, 31, 16, 16, 31, 6, 31, 30, 4, 15, 14, 17, 14, 31, 9, 6, 14, 17, 46, 31, 5, 26, 18, 21, 9, 1, 31, 1,
            31, 16, 31, 15, 24, 15, 31, 12, 31, 27, 4, 27, 3, 28, 3, 25, 21, 19, 0, 31, 17, 3, 4, 24, 17, 31, 0, 2, 1,
            2, 32, 32, 32, 0, 1, 2, 12, 18, 30, 31, 18, 12, 12, 18, 18, 12, 18, 31, 12, 26, 20, 4, 30, 5, 36, 42, 30,
            31, 2, 28, 20, 29, 16, 32, 32, 29, 31, 8, 20, 17, 31, 16, 30, 4, 30, 30, 2, 28, 12, 18, 12, 62, 10, 4, 12,
            18, 62, 30, 4, 2, 20, 22, 10, 2, 15, 18, 14, 16, 30, 14, 16, 14, 30, 8, 30, 18, 12, 18, 38, 40, 30, 50, 42,
            38, 4, 30, 33, 0, 31, 0, 33, 30, 4, 1, 2, 1, 63, 33, 63};

    /**
     * Creates a black image, 128 pixels wide, with the message and the throwable written in white 3x5 text,
     * 32 characters per line.
     */
    public static ByteImage createErrorImage(String msg, Throwable e) {
        // Turning newlines into " -- " leaves the breaks inserted every 32 characters below as the
        // only line breaks.
        String errTxt = msg + "\n" + StackTraces.formatThrowable(e, 2, false);
        errTxt = StringUtils.replaceAll(errTxt, "\n", " -- ");
        // Height is sized for at most 512 characters: lines = 1 + sz / 32, each 6 pixels tall (5
        // glyph rows plus one spacing row). For 70 characters that gives 3 lines and 18 pixels.
        // Text past 512 characters is still laid out but is clipped by the bounds check.
        int sz = Math.min(512, errTxt.length());
        int lines = 1 + sz / 32;
        int totalHeight = lines * 6;
        TextBuilder tb = new TextBuilder(errTxt.length() + 32);
        for (int i = 0; i < errTxt.length(); ++i) {
            tb.append(errTxt.charAt(i));
            // A break after every 32nd character (indexes 31, 63, ...) matches the 128-pixel width
            // at 4 pixels per character.
            if (i % 32 == 31) tb.append('\n');

        }
        String de = tb.toString();
        ByteImage img = Bitmap.createFilled(128, totalHeight, 0xFF000000);
        int xOff = 0;
        int yOff = 0;
        for (int i = 0; i < de.length(); ++i) {
            char ch = de.charAt(i);
            if (ch == '\n') {
                xOff = 0;
                yOff += 6;
                continue;
            }
            for (int dy = 0; dy < 5; ++dy) {
                for (int dx = 0; dx < 3; ++dx) {
                    int argb;
                    // Characters outside 0..127 have no font entry and are drawn as all-zero
                    // pixels.
                    if (ch < 0 || ch >= 0b10000000 || dx < 0 || dx >= 3 || dy < 0 || dy >= 5) argb = 0;
                    else {
                        // Each character has three consecutive column bytes starting at ch * 3.
                        // Bit dy of a column selects row dy.
                        byte bits = FONT_3X5[ch * 3 + dx];
                        boolean bit = (bits >>> dy & 1) != 0;
                        // Unset bits write 0, which is fully transparent, over the opaque black
                        // fill. Only the one-pixel gaps between glyph cells stay black.
                        argb = bit ? 0xFFFFFFFF : 0;
                    }
                    int tx = xOff + dx;
                    int ty = yOff + dy;
                    // Clips glyph pixels that fall past the image's right or bottom edge.
                    if (tx >= 0 && ty >= 0 && tx < img.getWidth5() && ty < img.getHeight5()) {
                        img.setArgb(tx, ty, argb);
                    }
                }
            }
            // Advances by three glyph columns plus one gap column.
            xOff += 4;
        }
        return img;
    }

    /**
     * Creates an image of the given size holding a filled white circle with a smoothed edge.
     * 
     * @param wd width of the image
     * @param hg height of the image
     * @param atX position of the circle
     * @param atY position of the circle
     * @param w size of the circle
     * @param h size of the circle, must equal w
     */
    public static ByteImage createCircle(int wd, int hg, int atX, int atY, int w, int h) {
        if (w != h) throw new ArenaException("Needs implementation for when w =/= h!", 0);
        // Centre and radius are shifted by half a pixel so distances are measured from pixel
        // centres: w = 8 at atX = 0 gives cx = 3.5 and r = 3.5.
        float rX = w / 2f;
        float rY = h / 2f;
        float cx = atX + rX - .5f;
        float cy = atY + rY - .5f;
        float r = rX - .5f;
        ByteImage img = Bitmap.create(wd, hg);
        for (int y = 0; y < img.height; ++y)
            for (int x = 0; x < img.width; ++x) {
                float dx = (cx - x);
                float dy = (cy - y);
                // Signed distance from the circle's edge, where zero or less means inside. In the
                // example, pixel (0, 3) has dist = sqrt(12.5) - 3.5 ≈ 0.036.
                float dist = (float) Math.sqrt(dx * dx + dy * dy) - r;
                int v;
                if (dist > 0) {
                    float fv;
                    // Outside the circle, alpha falls linearly from 255 at the edge to 0 one pixel
                    // out. The example pixel gets round(0.964 * 255) = 246. Pixels one or more
                    // pixels out get alpha 0.
                    if (dist >= 1f) fv = 0.f;
                    else fv = 1f - dist;//0..1
                    v = MathUtil.round(fv * 255f);
                    img.setAlpha(x, (byte) v, y);
                    img.setRgb(x, y, 0xFFFFFF);
                } else {
                    img.setArgb(x, y, 0xFFFFFFFF);
                }

            }
        return img;
    }

    /**
     * Maps s out of wd onto screenWidth, returning screenWidth once s reaches wd. For s = 320, wd
     * = 1280 and screenWidth = 1920 the result is 1920 * 320 / 1280 = 480.
     */
    public static int scaleDimension(int s, int wd, int screenWidth) {
        if (s >= wd)
            return screenWidth;
        else {
            // Reached only when s is negative and wd is zero. Returns 0 instead of dividing by
            // zero.
            if (wd == 0) return 0;
            int key = (screenWidth * s) / wd;
            return key;
        }
    }

    /**
     * Uses the same clamped proportion as scaleDimension, with other as the full-size target.
     */
    public static int scaleDimensionOther(int s, int other, int wd) {
        if (s >= wd)
            return other;
        else {
            if (wd == 0) return 0;
            return (other * s) / wd;
        }
    }

    public abstract float getLeft();

    public abstract float getTop();

    public abstract float getRight();

    public abstract float getBottom();

    /**
     * Both sizes are edge differences, so they are negative when the edges are swapped.
     */
    public float getWidth() {
        return getRight() - getLeft();
    }

    public float getHeight() {
        return getBottom() - getTop();
    }

}
