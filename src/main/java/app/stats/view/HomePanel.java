/*
 * Builds a panel with a header above a chart area, all at construction time. A centred large-text
 * label, spacers and a divider go into content. A ChartPainter that uses the normal text size
 * feeds a CanvasWidget, and root stacks content above that canvas. getTarget exposes root to
 * ViewBase, so the layout is complete as soon as the constructor returns.
 */
package app.stats.view;

import app.advice.DefaultLabelFactory;
import app.advice.TextLabel;
import app.animation.Interpolation;
import app.behavior.ForwardingHandle;
import app.crash.Diagnostics;
import app.font.Alignment;
import app.font.FontMetrics;
import app.font.ScopedStateNode;
import app.font.TintSettings;
import app.geometry.Insets;
import app.gui.column.Strings;
import app.layout2.Orientation;
import app.model4.ContentView;
import app.model4.LinearLayout;
import app.plot.PlotSource;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui8.OrientedBox;
import app.view2.ItemFactory;
import chart.ChartPainter;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget3.CanvasWidget;

public final class HomePanel extends ViewBase {
    public static final ItemFactory LAYOUT_SPEC;

    public final LinearLayout root;
    public final LinearLayout content = GameBase.verticalBox(4);
    public final app.ui8.TextLabel adapter;
    public final CanvasWidget translator;

    public HomePanel(IconLinkResolver listener) {
        super(listener);

        Object typeId = DefaultLabelFactory.typeId;
        Insets insets = Insets.of(0, 0, 0, 0);
        Interpolation transition = AbstractStyleParser.linearTransition;
        // The text sizes come from Diagnostics.currentGame cast to AbstractStyleParser, so a
        // current game of that type must exist before this panel is constructed.
        FontMetrics metrics = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeLarge();
        TintSettings tint = TintSettings.createDefault();
        tint.setHoverColor(-16777216);
        ScopedStateNode style = ScopedStateNode.withState(metrics, tint);
        DefaultLabelFactory adapter = new DefaultLabelFactory(new TextLabel(insets, style, -11715, Alignment.CENTRED, Alignment.POPULAR, false));
        this.adapter = new app.ui8.TextLabel(adapter);
        content.addChild(GameBase.centerMiddle(this.adapter), false);
        content.addChild(GameBase.horizontalSpacer(5), false);
        content.addChild(new OrientedBox(Strings.createLabelLayout((AbstractStyleParser) Diagnostics.currentGame, (AbstractStyleParser) Diagnostics.currentGame), Orientation.HORIZONTAL), false);
        content.addChild(GameBase.horizontalSpacer(5), false);

        ForwardingHandle source = new ChartPainter(1);
        source.delegate = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal();
        // The widget is created with a null source and a null handle, then gets the painter
        // through its source field on the next line.
        translator = new CanvasWidget((PlotSource) null, (ForwardingHandle) null);
        translator.source = source;

        root = GameBase.verticalBox(6);
        root.addChild(content, false);
        // Only the canvas is added with true here; every child of content, and content itself, is
        // added with false.
        root.addChild(new ContentView(translator), true);
    }

    @Override
    public final Element getTarget() {
        return root;
    }

    static {
        LAYOUT_SPEC = new ItemFactory(18);
    }
}
