/*
 * Screen showing a status label in a horizontal box. The label's text style comes either from the
 * given font metrics and colour or from the current game's default factory.
 */
package app.bundles.ui;

import app.advice.DefaultLabelFactory;
import app.client.DownloadQueue;
import app.crash.Diagnostics;
import app.editor6.ControlFactory;
import app.font.Alignment;
import app.font.FontMetrics;
import app.model4.LinearLayout;
import app.screens.StatusLabel;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import app.geometry.Insets;
import widget.Element;

public final class PlayersScreen extends ViewBase {
    public static final ControlFactory FACTORY =
        new app.editor6.ControlFactory(25);
    public final LinearLayout content;
    public DownloadQueue playerList;
    public int selectedIndex;

    @Override
    public final Element getTarget() { return content; }

    public PlayersScreen(IconLinkResolver cl, FontMetrics f, int color) {
        super(cl);
        content = GameBase.horizontalBox(2);
        DefaultLabelFactory lf;
        // Given metrics build a factory with zero insets and the given colour; with a null f,
        // color is ignored entirely.
        if (f != null) {
            lf = new DefaultLabelFactory(new app.advice.TextLabel(
                Insets.of(0, 0, 0, 0),
                f,
                color,
                Alignment.POPULAR, Alignment.POPULAR,
                false
            ));
        } else {
            lf = ((AbstractStyleParser) Diagnostics.currentGame).createP0();
        }
        StatusLabel root = new StatusLabel(this, lf, 12);
        content.addChild(root, false);
    }

    public PlayersScreen(IconLinkResolver cl) {
        // Passes a null font, so the colour given here never reaches the label factory.
        this(cl, null, 0xffff0000);
    }
}
