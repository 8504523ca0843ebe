/*
 * Component wrapper around one element that also marks itself as a BackgroundBox. One constructor
 * paints a solid colour with zero insets and zero size; the others pass straight to the
 * superclass.
 */
package app.widget;

import app.effects.SolidRect;
import app.geometry.Insets;
import app.geometry2.Size;
import app.gui.column.ComponentWrapper;
import app.counter.SyncCounter;
import app.render.PaddedBoxFactory;
import app.render.PaddedBoxRenderer;
import gameui.BackgroundBox;
import widget.Element;

public class LinkedWidget extends ComponentWrapper implements BackgroundBox {

    /**
     * background becomes the SolidRect colour; the trailing 1 goes to the superclass unchanged.
     */
    public LinkedWidget(int background, Element wrapped) {
        super(new PaddedBoxRenderer(new PaddedBoxFactory(Insets.of(0, 0, 0, 0), Size.of(0, 0), new SolidRect(background))),
              wrapped, 1);
    }

    public LinkedWidget(Element wrapped) {
        super(wrapped);
    }

    public LinkedWidget(SyncCounter controller, Element wrapped, int defaultButton) {
        super(controller, wrapped, defaultButton);
    }
}
