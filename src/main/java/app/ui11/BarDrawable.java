/*
 * Renders one wrapped element with a decoration picked by the mode given at construction.
 * LoadCallback uses mode 0 as the backdrop of each report group box.
 */
package app.ui11;

import app.graphics.Batch;
import app.math.MathUtil;
import app.widget.LinkedWidget;
import widget.Element;

public final class BarDrawable extends LinkedWidget {
    public final int mode;

    public BarDrawable(Element element, int color, int i) {
        super(color, element);
        this.mode = i;
    }

    @Override
    public final void render(Batch batch) {
        // mode 0 fills a background bar, any other mode draws an animated dashed border
        switch (this.mode) {
            case 0:
                // The bar is painted before super.render so the children appear on top of it. Its
                // height is fixed at 22 whatever the widget's own height.
                batch.fillRect(0.0f, 0.0f, this.width, 22, -14671840);
                super.render(batch);
                return;
            default:
                super.render(batch);
                batch.pushDashLength(1.0f * 8.0f);
                // The phase is the batch time divided by 20 and negated, so the dashes move as
                // time passes. The pops mirror the pushes in reverse order to restore batch state
                // for later draws.
                batch.pushDashPhase(MathUtil.round(-batch.getTime() / 20L));
                batch.drawRect(0.0f, 0.0f, this.width, this.height, -8355712);
                batch.popDashPhase();
                batch.popDashLength();
                return;
        }
    }
}
