package app.advice;

import app.geometry.Insets;
import app.graphics.Batch;

/**
 * Popup layout that adds a filled strip with the label's text inside the
 * label's insets while the label is visible and the strip is enabled.
 */
public final class ViewHost extends PopupLayout {
    public final BlinkingLabel label;

    public ViewHost(BlinkingLabel label) {
        super(label);
        this.label = label;
    }

    @Override
    public int headerHeight() {
        // Enabled and visible are checked together in both methods, so the reserved height and the
        // painted strip always appear or vanish together.
        BlinkingLabel label = this.label;
        if (label.model.enabled && label.isVisible()) {
            Insets insets = label.extendStyle;
            // Height is the vertical insets plus one line of the renderer. When hidden this
            // returns 0, so no space is reserved.
            return insets.top + insets.bottom + label.style.renderer.getHeight();
        }
        return 0;
    }

    @Override
    public void paintExtras(Batch batch, int x, int y, int width, int height) {
        BlinkingLabel label = this.label;
        if (label.model.enabled && label.isVisible()) {
            Insets insets = label.extendStyle;
            // The fill covers the rectangle inside all four insets, plus one extra pixel row at
            // the bottom.
            batch.fillRect(x + insets.left, y + insets.top, (width - insets.left) - insets.right, ((height - insets.top) - insets.bottom) + 1, label.extendFill);
            // Text starts at the inset origin and gets the inset-reduced width and height.
            // The text may blink based on the batch time.
            label.style.renderer.draw(batch, label.blinkText(batch.getTime()), x + insets.left, y + insets.top, (width - insets.left) - insets.right, (height - insets.top) - insets.bottom);
        }
    }
}
