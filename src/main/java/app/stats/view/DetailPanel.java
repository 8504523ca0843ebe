/*
 * Holds a panel's widgets as public fields that other code fills in. getTarget hands the root
 * layout to ViewBase, so it returns null until root is assigned.
 */
package app.stats.view;

import app.advice.DefaultLabelFactory;
import app.effects.SolidRect;
import app.model4.LinearLayout;
import app.ui8.TextLabel;
import app.view2.ItemFactory;
import icons.ViewBase;
import widget.Element;

public final class DetailPanel extends ViewBase {
    public static final ItemFactory SPEC;
    public TextLabel summary;
    public TextLabel adapter;
    public SolidRect image;
    public LinearLayout root;
    public DefaultLabelFactory model;

    @Override
    public final Element getTarget() {
        return this.root;
    }

    public DetailPanel(Object sender) {
        super(sender);
    }

    static {
        SPEC = new ItemFactory(20);
    }
}
