/*
 * Wraps a single 28 by 28 Button whose look is assembled from wrapped painters and exposes it as
 * the panel's target. A press is routed to an ActionTask bound to this panel.
 */
package app.editor6;

import app.crash.Diagnostics;
import widget.Element;
import icons.IconLinkResolver;
import icons.ViewBase;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.effects.IndexedWrapper;
import app.effects.InsetWrapper;
import app.avatar2.ScreenPainter;
import app.skin.AbstractStyleParser;
import app.advice.ButtonStyle;
import app.advice.InputRenderer;
import app.ui8.Button;
import app.profile2.ActionTask;

public final class StyledPanel extends ViewBase
{
    public static final LayoutParams defaultStyle = new LayoutParams(17);
    public TaskCallbackHandler callbackHandler;
    public final Button chart;

    public StyledPanel(IconLinkResolver iconlinkresolver)
    {
        super(iconlinkresolver);
        // The four IndexedWrapper painters share one ScreenPainter and differ only in their first
        // argument. The third is also wrapped in an InsetWrapper with offsets 0, 0, 1, -1.
        ScreenPainter screenpainter = new ScreenPainter(3);
        IndexedWrapper indexedwrapper = new IndexedWrapper(-11513776, screenpainter);
        IndexedWrapper indexedwrapper1 = new IndexedWrapper(-8355712, screenpainter);
        IndexedWrapper indexedwrapper2 = new IndexedWrapper(-3092272, screenpainter);
        InsetWrapper insetwrapper = new InsetWrapper(indexedwrapper2, 0, 0, 1, -1);
        IndexedWrapper indexedwrapper3 = new IndexedWrapper(-15724528, screenpainter);
        // The style uses zero insets, no gap, and the current game style's click sound and normal
        // text size. Of its seven painter slots, two take the first painter, two the second, two
        // the inset one and the last the fourth.
        ButtonStyle buttonstyle = new ButtonStyle(Insets.of(0, 0, 0, 0), Size.fixed(28, 28), Gapping.of(0), ((AbstractStyleParser) (Diagnostics.currentGame)).getClickSound(), ((AbstractStyleParser) (Diagnostics.currentGame)).getTextSizeNormal(), ((AbstractStyleParser) (Diagnostics.currentGame)).getTextSizeNormal(), Alignment.TEXT_C_VIEW_L, 0, Size.flexible(0, 0), indexedwrapper, 0, Size.flexible(0, 0), indexedwrapper, 0, Size.flexible(0, 0), indexedwrapper1, 0, Size.flexible(0, 0), indexedwrapper1, 0, Size.flexible(0, 1), insetwrapper, 0, Size.flexible(0, 1), insetwrapper, 0, Size.flexible(0, 0), indexedwrapper3);
        chart = new Button(new InputRenderer(buttonstyle), null, null, null);
        chart.stateListener = new ActionTask(this, 4);
    }

    @Override
    public final Element getTarget()
    {
        return chart;
    }
}
