/*
 * Switches a linear layout between horizontal and vertical on each update according to the display
 * width, before its children update.
 */
package app.hud3;

import app.graphics.Clock;
import app.layout2.Orientation;
import app.model4.LinearLayout;
import app.ui13.GameBase;

/**
 * Lays its children out horizontally while the display width is at least
 * {@link #threshold}, vertically otherwise.
 */
public final class OrientationAwareLayout extends LinearLayout {
    public final int threshold;

    public OrientationAwareLayout(final int threshold) {
        super(Orientation.HORIZONTAL);
        this.threshold = threshold;
    }

    @Override
    public final void update(final Clock clock) {
        // The threshold is inclusive: with 800, width 800 stays horizontal and 799 turns vertical.
        // Layout is requested only when the orientation switches.
        if (GameBase.display.width >= threshold) {
            final Orientation newOrientation = Orientation.HORIZONTAL;
            if (newOrientation != orientation) {
                orientation = newOrientation;
                requestLayout();
            }
        } else {
            final Orientation newOrientation = Orientation.VERTICAL;
            if (newOrientation != orientation) {
                orientation = newOrientation;
                requestLayout();
            }
        }
        super.update(clock);
    }

}
