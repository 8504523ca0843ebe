package app.hud3;

import app.advice.DefaultLabelFactory;
import app.client.GameSettings;
import app.daemon.ShowMode;
import app.editor3.ItemState;
import app.graphics.Clock;
import app.ui8.TextLabel;

/**
 * Shows the count of {@link #source}; when animations are enabled, a changed
 * count is reached in steps over about 0.9 s.
 */
public final class AnimatedValueView extends TextLabel {
    public final ItemState source;
    public final GameSettings animation;

    /** Value currently shown. */
    public int current     = Integer.MIN_VALUE;
    /** Value the running animation ends at, or {@code Integer.MIN_VALUE} when none runs. */
    public int target   = Integer.MIN_VALUE;
    /** Distance between the shown value and the target when the animation started. */
    public int delta      = Integer.MIN_VALUE;
    /** Clock time at which the running animation started. */
    public long startFrame   = Long.MIN_VALUE;

    public AnimatedValueView(final DefaultLabelFactory renderer, final ItemState source,
                                  final GameSettings animation) {
        super(renderer);
        this.source = source;
        this.animation = animation;
    }

    @Override
    public final void update(final Clock clock) {
        final ItemState source = this.source;
        final int value = source.getCount();
        if (value != current) {
            // The first value, and any value without settings, is shown at once without animation.
            if (current != Integer.MIN_VALUE && animation != null) {
                final ShowMode renderAnimation = animation.renderCandy;
                if (renderAnimation != ShowMode.NONE) {
                    final long frame = clock.getFrameCount();
                    // A running animation keeps its original target; a newer count is picked up
                    // once the current run ends.
                    if (target == Integer.MIN_VALUE) {
                        target = value;
                        delta      = value - current;
                        startFrame   = frame;
                    }

                    // step grows with the time elapsed since the animation started
                    final int stepSize = (int) ((frame - startFrame) * delta / 900L);

                    if (delta > 0) {
                        current += Math.max(1, stepSize);
                        // Overshooting is clamped to the target, which ends the animation.
                        if (current > target) {
                            current = target;
                            target = Integer.MIN_VALUE;
                        }
                    } else {
                        current += Math.min(-1, stepSize);
                        if (current < target) {
                            current = target;
                            target = Integer.MIN_VALUE;
                        }
                    }
                } else {
                    current = value;
                }
            } else {
                current = value;
            }
            // The text is rebuilt only while the shown value differs from the count.
            setText(source.start.formatLong(current));
        }
    }
}
