/*
 * Draws one tile overlay sprite at (x, y), adding a sway, a one-pixel jitter, a fade by phase and
 * optional tinting before handing off to TileOverlay.draw.
 */
package app.overlay;

import app.codec.Altitude;
import app.game.model.TileOverlay;
import app.graphics.BatchApi;
import app.math.MathUtil;

public final class RotatingIcon extends Drawable {
    public TileOverlay sprite;
    public int spriteId;
    public int x;
    public int y;
    public int z;
    public int phase;
    public int heading;
    public int colorA;
    public int colorB;
    public long time;
    public byte wobble;
    public byte swing;
    public boolean rotated;

    @Override
    public int getWidth() {
        return x;
    }

    @Override
    public int getHeight() {
        return y;
    }

    @Override
    public int getBaseline() {
        return z;
    }

    @Override
    public void draw(BatchApi batch) {
        int drawX = x;
        // Swing only applies while the phase is not positive
        if (swing != 0 && phase <= 0) {
            // Adding y to time puts icons in different rows out of step, and the angle repeats
            // every 360 time units.
            int swingVal = (int) ((time + y) % 360L);
            int swingableAngle = MathUtil.polarX(swingVal, swing);
            drawX += swingableAngle;
        }

        int drawY = y;
        int alt = phase;

        if (sprite.lit) {
            batch.pushColor(colorB);
        }

        int k = Altitude.FADE_START;
        if (alt > k) {
            // Alpha falls linearly from 1 at FADE_START toward 0 at FADE_END, so a phase halfway
            // between them gives 0.5.
            float lightness = (float)(alt - k) / (Altitude.FADE_END - k);
            batch.pushAlpha(1f - lightness);
        }

        if (wobble != 0) {
            // The direction flips between heading+90 and heading+270 every 50 time units. Dividing
            // by 7 and clamping keeps each offset within one pixel.
            int j = (time / 50L & 1) == 0 ? (heading + 90) : (heading + 270);
            int xOffset = MathUtil.clamp((MathUtil.polarX(j, 10 * wobble) / 7), -1, 1);
            int yOffset = MathUtil.clamp((MathUtil.polarY(j, 10 * wobble) / 7), -1, 1);

            drawX += xOffset;
            drawY -= yOffset;
        }

        if (rotated) {
            // Rotated sprites take colorA as a pushed batch colour and 0 as their own colour, with
            // the colour operation reset before the draw and the state restored after it.
            batch.resetColorOp();
            batch.pushColor(colorA);
            sprite.draw(spriteId, drawX, drawY, heading, 0, time, batch);
            batch.popColor();
            batch.restoreState();
        } else {
            sprite.draw(spriteId, drawX, drawY, heading, colorA, time, batch);
        }

        if (alt > k) {
            batch.popColor();
        }

        if (sprite.lit) {
            batch.popColor();
        }
    }
}
