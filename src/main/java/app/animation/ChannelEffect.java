/*
 * Splits a target into three colour-masked passes that start apart and meet as the effect runs.
 * render replaces the base order of draw, target, drawAt, so the empty draw and drawAt here are
 * not used by it; each pass pushes a mask and a horizontal offset, draws the target and pops both.
 */
package app.animation;

import app.color.Channel;
import app.graphics.BatchApi;
import app.error2.ArenaException;

public final class ChannelEffect extends BaseEffect {
    public static final TypedCodec TYPE_ID7 = new TypedCodec(2);
    public int strength;

    @Override
    public final void draw(BatchApi batch, long time, float pivotX, float pivotY, float translateX, float translateY, float rotation, float alpha, float scaleX, float scaleY) {}

    @Override
    public final void drawAt(BatchApi batch, long time) {}

    @Override
    public final float transformX(float pivotX, float pivotY, long time, float translateX, float translateY, float rotation, float alpha, float scaleX, float scaleY, float interpolation) {
        return pivotX;
    }

    @Override
    public final float transformY(float pivotX, float pivotY, long time, float translateX, float translateY, float rotation, float alpha, float scaleX, float scaleY, float interpolation) {
        return pivotY;
    }

    @Override
    public final byte typeId() {
        return 42;
    }

    // Draws the target once per color channel, shifting red and blue apart
    @Override
    public final void render(BatchApi batch, int x, int y, int width, int height, long gameTime) {
        EffectWrapper state = this.state;

        // The offset shrinks to 0 at the end: strength 10 at progress 0.25 gives 7.5, so blue
        // moves by +7.5 and red by -7.5 while green stays put.
        float strength = (1 - progress(state.time))*this.strength;

        for (int i = 0; i < 3; i++) {
            Channel channel = Channel.RGB_CHANNELS[i];

            switch (channel) {
                case R:
                    batch.pushColorMask(true, true, false, false);
                    break;
                case G:
                    batch.pushColorMask(true, false, true, false);
                    break;
                case B:
                    batch.pushColorMask(true, false, false, true);
                    break;
            }

            // The first switch has no default, so a channel other than R, G or B pushes no mask
            // and this switch throws before any pop.
            switch (channel) {
                case B:
                    batch.translate(strength, 0);
                    break;
                case G:
                    batch.translate(0, 0);
                    break;
                case R:
                    batch.translate(-strength, 0);
                    break;
                default:
                    throw new ArenaException("Channel not implemented: " + channel, 0);
            }

            state.target.drawRegionTimed(batch, x, y, width, height, gameTime);

            // Pops run in reverse order of the pushes, so the translate and mask stacks are back
            // to their prior depth after each pass.
            batch.popTranslate();
            batch.popColorMask();
        }
    }
}
