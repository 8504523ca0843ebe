/*
 * Slider tied to the zoom toolbar: each update loads the label's zoom factor as a percent, for
 * example 1.5 as 150, and each step jumps between preset percentages.
 */
package app.editor6;

import app.graphics.Clock;
import app.math.MathUtil;
import app.advice.CompositeLayout;
import app.ui8.ItemGroup;

public final class ZoomSlider extends ItemGroup {
    public final ZoomToolbar toolbar;
    private static final int[] CUSTOM_ZOOM_LEVELS;

    public ZoomSlider(final ZoomToolbar toolbar, final CompositeLayout style) {
        super(style);
        this.toolbar = toolbar;
    }

    @Override
    public void update(final Clock clock) {
        this.setClampedValue(MathUtil.round(this.toolbar.zoomLabel.zoom * 100f));
        super.update(clock);
    }

    // snaps the stepped value to the preset zoom levels in percent
    @Override
    public int mapIndex(final int n) {
        final int current = this.value;
        // Returns a delta, not a level: at 100, a step of +1 aims at 101, falls in [100, 150) and
        // returns 50; a step of -1 aims at 99, falls in [75, 100) and returns -25.
        final int target = current + n;
        final int[] levels = ZoomSlider.CUSTOM_ZOOM_LEVELS;
        int lower = levels[0];
        // Targets at or beyond either end clamp to 5 or 1600.
        if (target <= lower) {
            return lower - current;
        }
        // The indices 21 and 22 tie this code to exactly 22 levels.
        final int max = levels[21];
        if (target >= max) {
            return max - current;
        }
        for (int i = 1; i < 22; ++i) {
            final int upper = levels[i];
            if (target >= lower && target < upper) {
                int snapped;
                if (n > 0) {
                    snapped = upper;
                }
                else if (target == lower) {
                    snapped = levels[i - 1];
                }
                else {
                    snapped = lower;
                }
                return snapped - current;
            }
            lower = upper;
        }
        return target - current;
    }

    static {
        CUSTOM_ZOOM_LEVELS = new int[] { 5, 8, 10, 15, 20, 25, 33, 40, 50, 66, 75, 100, 150, 200, 300, 400, 500, 600, 800, 1000, 1200, 1600 };
    }
}
