/*
 * Label that rereads the toolbar's document on every update. Mode 0 shows the view's frameDuration
 * as a repeat count, and other modes show the playback position in seconds. The text is rebuilt
 * only when the watched value differs from the last one shown.
 */
package app.editor6;

import app.format.ScaleFormat;
import app.graphics.Clock;
import labels.LabelSource;
import app.math.MathUtil;
import app.advice.DefaultLabelFactory;
import app.ui8.TextLabel;
import text.markup.MarkupFormatter;

public final class StatusLabel extends TextLabel {
    public final TimelineToolbar toolbar;
    public final int mode;
    public long lastValue;

    public StatusLabel(final TimelineToolbar toolbar, final DefaultLabelFactory defaultLabelFactory, final int mode) {
        super((LabelSource) defaultLabelFactory);
        this.mode = mode;
        // Starting the last value at Long.MIN_VALUE makes the first update set the text for any
        // ordinary value.
        this.lastValue = Long.MIN_VALUE;
        this.toolbar = toolbar;
    }

    @Override
    public void update(final Clock clock) {
        switch (this.mode) {
            default: {
                final long clampedTime = this.toolbar.document.position;
                if (clampedTime != this.lastValue) {
                    this.lastValue = clampedTime;
                    final ScaleFormat format = ScaleFormat.PLAIN;
                    // A position of 1234 becomes round(1.234 × 1000) = 1234 at scale 1000,
                    // formatted with a trailing "s".
                    final long scale = MathUtil.pow(10, 3);
                    this.setText(MarkupFormatter.parseWithColor(-11600128, format.formatScaled(Math.round(clampedTime / 1_000.0 * scale), scale) + "s"));
                }
                break;
            }
            case 0: {
                final long repeatCount = this.toolbar.document.getDocument().view.frameDuration;
                if (repeatCount != this.lastValue) {
                    this.lastValue = repeatCount;
                    String text;
                    // Integer.MAX_VALUE is shown as a bracketed infinity sign, and any other count
                    // as, for example, "3×".
                    if (repeatCount == Integer.MAX_VALUE) {
                        text = "[\u221e]";
                    }
                    else {
                        text = repeatCount + "\u00d7";
                    }
                    this.setText(text);
                }
                break;
            }
        }
    }
}
