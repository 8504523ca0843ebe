/*
 * A page whose target is an aligned container created in the constructor; unlike the chart page,
 * no child is placed in it here.
 */
package app.dashboard;

import app.bundles.ui.ItemFactory;
import app.model4.AlignedWidget;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class StatsPage extends ViewBase {
    public static final ItemFactory PAGE_KEY = new ItemFactory(14);
    public final AlignedWidget body;

    @Override
    public final Element getTarget() {
        return this.body;
    }

    public StatsPage(IconLinkResolver resolver) {
        super(resolver);
        this.body = GameBase.createAligned();
    }
}
