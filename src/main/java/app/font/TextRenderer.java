/*
 * Draws one line of text centred on a point, either straight or bent along a circular arc, one
 * glyph at a time. drawText recovers the centre from a TextLayoutParams and sets the shared
 * ScaledFont's scale so its line height matches params.width. It then passes each character
 * through the reusable single-character rope glyphs to ScaledFont.drawBox. font and glyphs must
 * both be set before any text is drawn; run and pause only forward to the font when it is present.
 */
package app.font;

import app.math.MathUtil;
import app.events.Startable;
import app.graphics.Batch;
import text.markup2.SingleCharRope;
import text.markup2.Style;
import text.markup2.StyledText;
import com.badlogic.gdx.math.MathUtils;

public final class TextRenderer implements Startable {
    public ScaledFont font;
    public SingleCharRope glyphs;

    @Override
    public final void run() {
        AbstractFontWrapper font = this.font;
        if (font != null) {
            font.run();
        }

    }

    @Override
    public final void pause() {
        AbstractFontWrapper font = this.font;
        if (font != null) {
            font.pause();
        }

    }

    public final void drawText(Batch batch, TextLayoutParams params) {
        int width = params.width;
        CharSequence text = params.text;
        int x = params.x;
        int y = params.y;
        int radius = params.maxWidth;
        // This reverses TextLayoutParams.computePosition: offsetX was added to x there, so it is
        // subtracted here, and offsetY was subtracted from y, so it is added.
        int originX = x - (radius != Integer.MAX_VALUE ? MathUtil.offsetX(0, (radius >= 0 ? width >> 1 : -width >> 1) + radius) : MathUtil.offsetX(0, width >> 1));
        int originY = (radius != Integer.MAX_VALUE ? MathUtil.offsetY(0, (radius >= 0 ? width >> 1 : -width >> 1) + radius) : MathUtil.offsetY(0, width >> 1)) + y;
        if (text != null) {
            ScaledFont scaled = this.font;
            // Makes one line as tall as params.width: a wrapped line height of 16 with width 32
            // gives scale 2.0. This changes the shared font field for every later user.
            scaled.scale = (float) width / ((FontMetrics) scaled.wrapped).lineHeight();
            // maxWidth left at Integer.MAX_VALUE means straight text, otherwise it is the radius of an arc
            boolean straight = radius == Integer.MAX_VALUE;
            boolean styled = text instanceof StyledText;
            int textWidth = this.font.measureText(text);
            int lineHeight = this.font.lineHeight();
            int baseline;
            if (straight) {
                baseline = originY;
            } else {
                baseline = originY - radius;
            }

            // For a positive radius the glyph box sits above the baseline; for a negative one it
            // hangs below it.
            int top = radius >= 0 ? baseline - lineHeight : baseline;
            float position;
            if (straight) {
                // Straight text starts half its width left of centre, rounded up: a width of 41
                // starts at -21.
                position = -MathUtil.ceil(textWidth / 2.0F);
                if (batch != null) {
                    batch.rotateAround(0 * MathUtils.degreesToRadians, originX, originY);
                }
            } else {
                // start angle in radians, half the text's arc before the centre
                position = (0 - textWidth * 180.0F / (radius * 2.0F * MathUtils.PI)) * MathUtils.degreesToRadians;
            }

            int length = text.length();

            for (int index = 0; index < length; index++) {
                char ch = text.charAt(index);
                int charWidth = this.font.charWidth(false, ch);
                SingleCharRope glyph = this.glyphs;
                // Every character reuses the same rope, which carries its style from StyledText or
                // null for plain text, so the rope holds only the current glyph during drawBox.
                Style style = styled ? ((StyledText) text).styleAt(index) : null;
                glyph.character = ch;
                glyph.attributes = style;
                if (straight) {
                    if (batch != null) {
                        this.font.drawBox(batch, this.glyphs, MathUtil.ceil(originX + position), top, charWidth, lineHeight, Alignment.CENTRED, Alignment.POPULAR);
                    } else {
                        if (index <= 0) {
                            int start = (int) position;
                            MathUtil.offsetY(0, start);
                            MathUtil.offsetX(0, start);
                            throw null;
                        }

                        if (index >= length - 1) {
                            int end = (int) position + charWidth;
                            MathUtil.offsetY(0, end);
                            MathUtil.offsetX(0, end);
                            throw null;
                        }
                    }

                    position += (float) charWidth;
                } else {
                    // The angle in radians the glyph takes on the arc: its width over the radius,
                    // shortened by 5% so consecutive glyphs sit a little closer.
                    float step = charWidth * 0.95F / radius;
                    if (batch != null) {
                        // Each glyph is drawn at the centre column in a frame rotated by its own
                        // angle, and that rotation is popped before the next glyph.
                        batch.rotateAround(position, originX, originY);
                        this.font.drawBox(batch, this.glyphs, originX, top, charWidth, lineHeight, Alignment.CENTRED, Alignment.POPULAR);
                        batch.popRotation();
                    } else {
                        if (index <= 0) {
                            double angle = position;
                            Math.sin(angle);
                            Math.cos(angle);
                            int[] table = MathUtil.lookupTable;
                            throw null;
                        }

                        if (index >= length - 1) {
                            double angle = position + step;
                            Math.sin(angle);
                            Math.cos(angle);
                            int[] table = MathUtil.lookupTable;
                            throw null;
                        }
                    }

                    position += step;
                }
            }

            // Pops the single rotation pushed before the loop for straight text.
            if (straight && batch != null) {
                batch.popRotation();
            }
        }

    }
}
