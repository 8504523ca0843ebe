/*
 * Builds timelines of SpriteFrames that step through cells of a sprite sheet. buildGridFrames
 * walks a grid of cells row by row, with an optional lead-in hold and an optional reversed tail
 * for a ping-pong loop. buildWaveFrames plays one cell forward and then backward while shifting
 * the source offset, and can vary each frame's duration. In both, every SpriteFrame gets the
 * running time in its layer slot and its duration in its order slot, and is appended in sequence
 * to a timeline from TileLayer.create.
 */
package app.frames;

import app.error2.ArenaException;
import app.pixel.Sized;
import app.scale.ScaleConfig;
import app.math.MathUtil;

public final class GridSpriteFactory {

    public static final GridSpriteFactory INSTANCE = new GridSpriteFactory();

    public final Timeline buildGridFrames(Sized source, int frames, int step, int waitBefore, boolean mirror, int startX, int sheetWidth, int sheetHeight, int hGrid) {
        // frames must split evenly into hGrid rows, and frameCount is the column count: frames 12
        // with hGrid 3 gives 4 columns, so a 400x300 sheet gives 100x100 cells. An hGrid of zero
        // throws ArithmeticException at the modulo.
        if (frames % hGrid != 0) {
            throw new ArenaException("'frames' not divisible by 'hGrid'.", 0);
        }
        int frameCount = frames / hGrid;
        int destWidth = sheetWidth / frameCount;
        int destHeight = sheetHeight / hGrid;
        // The last argument is frames + 2, plus frames - 2 when mirrored, which covers the hold
        // frame, the forward pass and the reversed inner frames; 12 mirrored gives 24.
        Timeline timeline = TileLayer.create((ScaleConfig) source, destWidth, destHeight, true, frames + 2 + (mirror ? frames - 2 : 0));
        int time = 0;
        if (waitBefore > 0) {
            // The hold frame shows the first cell (startX, 0) for waitBefore, and every later
            // frame starts after it.
            SpriteFrame frame = new SpriteFrame(time, waitBefore, 0, 0, destWidth, destHeight, startX, 0, destWidth, destHeight, -1);
            timeline.addFrame(frame);
            time = waitBefore;
        }
        for (int i = 0; i < frames; i++) {
            // Index to cell: with 4 columns, i = 6 is column 2, row 1, so x = 2 * destWidth +
            // startX and y = destHeight.
            int x = (i % frameCount) * destWidth + startX;
            int y2 = (i / frameCount) * destHeight;
            timeline.addFrame(new SpriteFrame(time, step, 0, 0, destWidth, destHeight, x, y2, destWidth, destHeight, -1));
            time += step;
        }
        if (mirror) {
            // play the inner frames backwards for a ping-pong loop
            for (int index = frames - 2; index >= 1; index--) {
                // Both end cells are skipped so the turnarounds don't show them twice: frames 4
                // adds cells 2 and 1, and frames below 3 add nothing.
                int x3 = (index % frameCount) * destWidth + startX;
                int y3 = (index / frameCount) * destHeight;
                timeline.addFrame(new SpriteFrame(time, step, 0, 0, destWidth, destHeight, x3, y3, destWidth, destHeight, -1));
                time += step;
            }
        }
        return timeline;
    }

    public final Timeline buildWaveFrames(ScaleConfig source, int frames, int spacing, int lift, int drift, boolean fade, int startX, int frameWidth, int frameHeight) {
        // Addition binds tighter than &, so this rounds frames up to even: 5 becomes 6 and 6 stays
        // 6. With spacing 120, total is 12 and each frame's base duration is 10.
        int evenFrames = frames + 1 & -2;
        int total = (evenFrames * 2);
        int count = spacing / total;
        int[] table = MathUtil.table;
        // The source area is padded by the absolute lift and drift so the shifted reads fit inside
        // it.
        int srcWidth = frameWidth + (lift >= 0 ? lift : -lift);
        int srcHeight = frameHeight + (drift >= 0 ? drift : -drift);
        Timeline timeline = TileLayer.create(source, srcWidth, srcHeight, true, total);
        int time = 0;
        for (int id = 0; id < total; id++) {
            // progress counts up to evenFrames - 1 and then back down. For evenFrames 6, ids 6
            // through 11 give 5 down to 0, so t runs from 0 to 1 and back to 0.
            float progress = id < evenFrames ? (float) id : (total - id) - 1;
            float t = progress / (evenFrames - 1);
            int height = count;
            if (fade) {
                float combined = Math.abs(t - 0.5f);
                // With fade on, duration depends on how far t is from 0.5, and it never drops
                // below 10.
                height = Math.max(10, MathUtil.toInt(count * 1.6f * ((float) Math.sqrt(MathUtil.sine(combined) * 2.0f))));
            }
            // A negative lift is offset by -lift, so srcX starts near |lift| and moves toward 0
            // instead of going below zero. The same holds for drift.
            int srcX = MathUtil.toInt(lift * t) + (lift < 0 ? -lift : 0);
            int srcY = MathUtil.toInt(t * drift) + (drift < 0 ? -drift : 0);
            SpriteFrame frame = new SpriteFrame(time, height, srcX, srcY, frameWidth, frameHeight, startX, 0, frameWidth, frameHeight, -1);
            timeline.addFrame(frame);
            time += height;
        }
        return timeline;
    }
}
