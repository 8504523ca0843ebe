/*
 * Builds a page whose target is an aligned container holding one building box, which MainPanel
 * makes from a help content task; the constructor sets that box as the container's only child.
 */
package app.dashboard;

import app.bundles.ui.HelpContentTask;
import app.bundles.ui.ItemFactory;
import app.model4.AlignedWidget;
import app.ui.MainPanel;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class ChartPage extends ViewBase {
    public static final ItemFactory PAGE_KEY = new ItemFactory(15);
    public final AlignedWidget body;

    @Override
    public final Element getTarget() {
        return this.body;
    }

    public ChartPage(IconLinkResolver resolver) {
        super(resolver);
        this.body = GameBase.createAligned();
        this.body.setSingleChild(MainPanel.createBuildingBox(new HelpContentTask(0xD), true));
    }
}
