/*
 * Vertical layout that adds itself to the given registry when constructed and shows one tracking
 * canvas for a world unit. The canvas is wrapped by GameBase.wrapWidget, a LinkedWidget and a
 * second wrapWidget, then placed in a named DelayedHoverPane.
 */
package app.editor2;

import app.collect.ObjectList;
import app.layout2.Orientation;
import app.model4.InsetWidget;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import app.ui8.DelayedHoverPane;
import app.widget.LinkedWidget;
import game.mission.World;

public final class TrackingPanel extends LinearLayout {
    public final SimulatorWindow window;
    public long lastIndex = -1;

    public TrackingPanel(SimulatorWindow parent, ObjectList registry, World unit, String name) {
        super(Orientation.VERTICAL);
        this.window = parent;
        registry.add(this);
        TrackingCanvasView canvas = new TrackingCanvasView(this, new MeterWidget(this, unit, 0), unit);
        InsetWidget view = GameBase.wrapWidget(1, new LinkedWidget(-16777216, GameBase.wrapWidget(1, canvas)));
        addChild(new DelayedHoverPane(view, name), false);
    }
}
