/*
 * Assembles the dashboard screen as a StatefulOverlay root that holds a top area, a spacer of 1, a
 * play button and a close button. The top area puts a column beside the metrics panel: the column
 * holds the title row, the Log and [+] buttons, the subtitle and then the server status panel.
 * Both panels wrap pages fetched from the resolver. A one-element long array is shared by the
 * overlay and by the play button's dispatcher, so both see the same value. The two text buttons
 * send presses to LogActionHandler, which reads settings and expandButton from this page.
 */
package app.dashboard;

import app.advice.DefaultLabelFactory;
import app.advice.MessageType;
import app.advice.TextLabelRenderer;
import app.backend2.ActionDispatcher;
import app.bundles.ui.ItemFactory;
import app.callback5.PairPredicate;
import app.callbacks.SettingsPanel;
import app.crash.Diagnostics;
import app.editor6.MapInfoView;
import app.effects.ColoredImage;
import app.font.Alignment;
import app.font.FontMetrics;
import app.gameui.GameSettingsMenu;
import app.geometry.PathBase;
import app.gui.column.Strings;
import app.geometry.Insets;
import app.model4.AlignedWidget;
import app.model4.AlphaBox;
import app.model4.ContentView;
import app.model4.FixedSizeLayout;
import app.model4.InsetWidget;
import app.model4.Spacer;
import app.network.NetworkService;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui2.StatefulOverlay;
import app.ui3.ButtonColor;
import app.ui3.QuadPanel;
import app.widget.LinkedWidget;
import app.android.AnimatedCursor;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class DashboardPage extends ViewBase {
    public final FixedSizeLayout playButton;
    public final FixedSizeLayout closeButton;
    public final app.ui8.TextLabel subtitleLabel;
    public final StatefulOverlay layout;
    public final app.ui8.TextLabel titleLabel;
    public final MapInfoView metricsPanel;
    public final MapInfoView serverPanel;
    public final app.ui8.PushButton logButton;
    public final app.ui8.PushButton expandButton;
    /**
     * The constructor does not set this. LogActionHandler mode 0 calls queryStatus on it, so it
     * must be assigned before the Log button is pressed.
     */
    public NetworkService settings;
    public static final ItemFactory PAGE_KEY = new ItemFactory(16);

    @Override
    public final Element getTarget() {
        return this.layout;
    }

    public DashboardPage(IconLinkResolver resolver) {
        super(resolver);
        // Long.MIN_VALUE has only the sign bit set, so the shared value starts with that single
        // bit on.
        long bitmask = Long.MIN_VALUE;
        // The value is wrapped in an array so that the overlay and the play button's
        // ActionDispatcher hold the same mutable slot; giving either one a different array would
        // split them.
        long[] bitmaskRef = {bitmask};
        this.layout = new StatefulOverlay(this, bitmaskRef, 1);

        AbstractStyleParser game = (AbstractStyleParser) Diagnostics.currentGame;
        DefaultLabelFactory labelFactory = game.getLabelFactory();
        // The current game is cast and asked for its label factory again for every label, so each
        // label uses the factory returned at that moment.
        this.titleLabel = new app.ui8.TextLabel((PairPredicate) labelFactory);

        game = (AbstractStyleParser) Diagnostics.currentGame;
        labelFactory = game.getLabelFactory();
        this.subtitleLabel = new app.ui8.TextLabel((PairPredicate) labelFactory);

        // The resolver must return a ServerStatusPage for this key, or the cast throws
        // ClassCastException; the panel then starts from applyValue(null).
        this.serverPanel = new MapInfoView((ServerStatusPage) resolver.getIcon(ServerStatusPage.PAGE_KEY), 21);
        this.serverPanel.applyValue(null);

        // This follows the same pattern for the metrics page; the panel becomes the right-hand
        // part of the top area.
        this.metricsPanel = new MapInfoView((MetricsPage) resolver.getIcon(MetricsPage.PAGE_KEY), 22);
        this.metricsPanel.applyValue(null);

        Insets zeroInsets = Insets.of(0, 0, 0, 0);
        AnimatedCursor viewV = ((AbstractStyleParser) Diagnostics.currentGame).getCursor();
        FontMetrics metrics = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal();
        Alignment align = Alignment.POPULAR;
        Alignment align2 = Alignment.POPULAR;
        // One style object is shared by both text buttons, and each button wraps it in its own
        // renderer.
        MessageType btnStyle = new MessageType(zeroInsets, viewV, metrics, -8355712, -8355712, -16736293, -16736293, -891614, -891614, -8355712, align, align2);

        TextLabelRenderer btnRenderer = new TextLabelRenderer(btnStyle);
        this.logButton = new app.ui8.PushButton(btnRenderer, "Log");
        LogActionHandler logHandler = new LogActionHandler(this, 0);
        // With mode 0, the handler queries server status through this page's settings.
        this.logButton.listener = logHandler;

        TextLabelRenderer expandRenderer = new TextLabelRenderer(btnStyle);
        this.expandButton = new app.ui8.PushButton(expandRenderer, "[+]");
        LogActionHandler expandHandler = new LogActionHandler(this, 1);
        // With mode 1, the handler builds the day-range menu and reads expandButton from this page
        // to place it.
        this.expandButton.listener = expandHandler;

        QuadPanel quadPanel = (QuadPanel) resolver.getIcon(QuadPanel.TYPE_ID);
        SettingsPanel playPanel = new SettingsPanel(quadPanel, ButtonColor.PLAY_AGAIN);
        // Receives the same bitmask array as the overlay.
        ActionDispatcher playHandler = new ActionDispatcher(this, bitmaskRef, 17);
        playPanel.callback = playHandler;

        // The play and close buttons are wrapped the same way: centered content, a LinkedWidget
        // with the same value, then a FixedSizeLayout with 50 and 0.
        AlignedWidget playCentered = GameBase.centerMiddle(playPanel);
        LinkedWidget playAlpha = new LinkedWidget(0x18000000, playCentered);
        this.playButton = new FixedSizeLayout(playAlpha, 50, 0);

        PathBase glyph = Diagnostics.glyph('\u00d7', 24.0f, 24.0f);
        ColoredImage coloredImg = new ColoredImage(glyph, 0x40FFFFFF);
        ContentView contentView = new ContentView(coloredImg);
        AlignedWidget closeCentered = GameBase.centerMiddle(contentView);
        LinkedWidget closeAlpha = new LinkedWidget(0x18000000, closeCentered);
        this.closeButton = new FixedSizeLayout(closeAlpha, 50, 0);

        AlignedWidget topRow = Strings.buildRow(this.titleLabel, this.titleLabel, -0x7F000001);
        Spacer spacer = GameBase.verticalSpacer(10);

        // Log and [+] are left-aligned with a spacer of 5 between them; these three elements match
        // the three characters of the pattern string.
        Element[] logButtons = {GameBase.leftMiddle(this.logButton), GameBase.verticalSpacer(5), GameBase.leftMiddle(this.expandButton)};
        // Every GameSettingsMenu in these pages gets a pattern string with one character per
        // element, so adding or removing an element means editing the string too.
        GameSettingsMenu logRow = new GameSettingsMenu("...", logButtons, 0);
        FixedSizeLayout logRowWrapped = new FixedSizeLayout(logRow, 70, 0);

        Spacer smallSpacer = GameBase.verticalSpacer(20);
        FixedSizeLayout subtitleFixed = new FixedSizeLayout(this.subtitleLabel, 90, 0);
        AlphaBox subtitleAlpha = GameBase.alphaBox(-0x7F000001, subtitleFixed);
        AlignedWidget subtitleRow = GameBase.leftMiddle(subtitleAlpha);

        // This is the top-to-bottom order of the column's upper block: title row, spacer, log
        // buttons, spacer, subtitle.
        Element[] topRowElements = {topRow, spacer, logRowWrapped, smallSpacer, subtitleRow};
        GameSettingsMenu topRowMenu = new GameSettingsMenu("-....", topRowElements, 0);
        InsetWidget topRowInset = GameBase.insetBox(8, topRowMenu);

        LinkedWidget topRowLinked = new LinkedWidget(0x08FFFFFF, topRowInset);
        // The content is inset by 8 inside the tinted LinkedWidget, and the tinted box is then
        // wrapped with an inset of -8.
        InsetWidget outerInset = GameBase.insetBox(-8, topRowLinked);

        Spacer gap = GameBase.verticalSpacer(1);

        FixedSizeLayout serverPanelFixed = new FixedSizeLayout(this.serverPanel, 100, 0);
        AlignedWidget serverPanelCentered = GameBase.centerMiddle(serverPanelFixed);

        // The upper block comes first, then the server status panel, held by a FixedSizeLayout
        // with 100 and 0 and centered.
        Element[] midColElements = {outerInset, gap, serverPanelCentered};
        GameSettingsMenu midColMenu = new GameSettingsMenu("-..", midColElements, 0);

        Element midColGap = GameBase.fixedLength(5);

        // The metrics panel follows the column with a fixed length of 5 between them; this menu is
        // built with 1 where the other menus use 0.
        Element[] topAreaElements = {midColMenu, midColGap, this.metricsPanel};
        GameSettingsMenu topArea = new GameSettingsMenu("...", topAreaElements, 1);
        Element topAreaExpanded = GameBase.fillXMiddle(topArea);

        // Children are added in display order, and only the top area is added with the flag set to
        // true.
        this.layout.addChild(topAreaExpanded, true);
        Spacer innerGap = GameBase.verticalSpacer(1);
        this.layout.addChild(innerGap, false);
        this.layout.addChild(this.playButton, false);
        this.layout.addChild(this.closeButton, false);
    }
}
