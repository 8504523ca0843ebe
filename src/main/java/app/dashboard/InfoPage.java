package app.dashboard;

import app.bundles.ui.ItemFactory;
import app.model4.AlignedWidget;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class InfoPage extends ViewBase {
    /**
     * Key under which resolvers look up this page; each dashboard page uses a distinct number.
     */
    public static final ItemFactory PAGE_KEY = new ItemFactory(13);
    public final AlignedWidget body;
    /** The page's column, shown in the body; the menu puts the page's document box in it. */
    public final LinearLayout content;

    @Override
    public final Element getTarget() {
        return this.body;
    }

    /**
     * Each page shares this constructor shape: pass the resolver to the base view, then build the
     * aligned container returned by getTarget.
     */
    public InfoPage(IconLinkResolver resolver) {
        super(resolver);
        this.body = GameBase.createAligned();
        this.content = GameBase.createColumn(2);
        this.body.setSingleChild(this.content);
    }
}
