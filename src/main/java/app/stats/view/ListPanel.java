/*
 * Builds a scrollable list panel stacked in container. It holds a header label, a divider, a
 * horizontal footer box, another divider, and a touch scroller that wraps a vertical list. The
 * adapter label is built here, while the contents of list and footer are left for other code to
 * add. getTarget exposes container to ViewBase.
 */
package app.stats.view;

import app.advice.DefaultLabelFactory;
import app.advice.TextLabel;
import app.animation.Interpolation;
import app.crash.Diagnostics;
import app.editor4.I18nHandler;
import app.font.Alignment;
import app.font.FontMetrics;
import app.font.ScopedStateNode;
import app.font.TintSettings;
import app.geometry.Insets;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.layout2.Orientation;
import app.model4.LinearLayout;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui8.OrientedBox;
import app.view2.ItemFactory;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class ListPanel extends ViewBase {
    public static final ItemFactory SPEC;

    public final LinearLayout footer;
    public final app.ui8.TextLabel adapter;
    /**
     * header is never assigned in this class, so it stays null until other code sets it.
     */
    public I18nHandler header;
    public final LinearLayout list;
    public final LinearLayout container;
    /** The resolver the panel was made by; its pages resolve their icons through it. */
    public final Object owner;

    public ListPanel(IconLinkResolver resolver) {
        super(resolver);
        this.owner = resolver;

        Object typeId = DefaultLabelFactory.typeId;
        Insets insets = Insets.of(0, 0, 0, 0);
        Interpolation transition = AbstractStyleParser.linearTransition;
        // The style comes from Diagnostics.currentGame cast to AbstractStyleParser, so a current
        // game of that type must exist before construction.
        FontMetrics metrics = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeLarge();
        TintSettings tint = TintSettings.createDefault();
        tint.setHoverColor(-16777216);
        ScopedStateNode style = ScopedStateNode.withState(metrics, tint);
        // The label is built the same way as the HomePanel header: large text size, a hover tint,
        // the same colour constant and centred alignment.
        this.adapter = new app.ui8.TextLabel(new DefaultLabelFactory(new TextLabel(insets, style, -11715, Alignment.CENTRED, Alignment.POPULAR, false)));
        this.footer = GameBase.horizontalBox(8);
        this.list = GameBase.verticalBox(100);
        this.container = GameBase.verticalBox(6);
        container.addChild(GameBase.centerMiddle(this.adapter), false);
        container.addChild(GameBase.horizontalSpacer(5), false);
        // Two separate divider layouts are created, one above and one below the footer, because a
        // single element is placed in only one position.
        container.addChild(GameBase.withPadding(20, new OrientedBox(Strings.createLabelLayout((AbstractStyleParser) Diagnostics.currentGame, (AbstractStyleParser) Diagnostics.currentGame), Orientation.HORIZONTAL)), false);
        container.addChild(this.footer, false);
        container.addChild(GameBase.withPadding(20, new OrientedBox(Strings.createLabelLayout((AbstractStyleParser) Diagnostics.currentGame, (AbstractStyleParser) Diagnostics.currentGame), Orientation.HORIZONTAL)), false);
        // Only the scroller is added with true; every other child of container is added with
        // false.
        container.addChild(new TouchScroller(Strings.createScrollView((AbstractStyleParser) Diagnostics.currentGame, (AbstractStyleParser) Diagnostics.currentGame), this.list), true);
    }

    @Override
    public final Element getTarget() {
        return this.container;
    }

    static {
        SPEC = new ItemFactory(19);
    }
}
