/*
 * Builds a popup page from a vertical column. The column holds a tinted top row (a name caption, a
 * spacer, an "Offsite: " caption and an "Uptime Status" button), then a horizontal separator, then
 * a scrolling view of the server list panel fetched from the resolver. The column goes into a
 * LayoutBox with a help task, and that box becomes the popup's content under a translated title.
 * Drawing centers the popup on the canvas.
 */
package app.dashboard;

import app.advice.DefaultLabelFactory;
import app.advice.LabelLayout2;
import app.bundles.ui.HelpContentTask;
import app.bundles.ui.ItemFactory;
import app.crash.Diagnostics;
import app.editor6.MapInfoView;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.info.AppUtils;
import app.layout.ButtonPanelView;
import app.layout2.Orientation;
import app.menu2.PopupWidget;
import app.model4.AlignedWidget;
import app.model4.AlphaBox;
import app.model4.FixedSizeLayout;
import app.model4.InsetWidget;
import app.model4.LayoutBox;
import app.model4.LinearLayout;
import app.model4.Spacer;
import app.render.OrientedScrollView;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui8.OrientedBox;
import app.ui8.PushButton;
import app.ui8.TextLabel;
import app.gameui.GameSettingsMenu;
import app.widget.LinkedWidget;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

public final class ServerDashboardPage extends ViewBase {
    /**
     * The popup is built last in the constructor, and its content view is set only after the
     * column is complete.
     */
    public final PopupWidget page;
    /**
     * Wraps the ServerListPanel obtained from the resolver and is shown inside the touch scroller.
     */
    public final MapInfoView serverList;
    public static final ItemFactory PAGE_KEY = new ItemFactory(23);

    @Override
    public final void drawTo(Widget canvas, int x, int y) {
        PopupWidget page = this.page;
        canvas.placeCentered(page);
    }

    public ServerDashboardPage(IconLinkResolver resolver) {
        super(resolver);

        // A column built with 8; children are added in top-to-bottom order.
        LinearLayout mainColumn = GameBase.verticalBox(8);

        AbstractStyleParser game = (AbstractStyleParser) Diagnostics.currentGame;
        DefaultLabelFactory labelFactory = game.getLabelFactory();
        TextLabel nameLabel = new TextLabel(labelFactory, "Acme Hosting");
        AlphaBox nameAlpha = GameBase.alphaBox(-0x7F000001, nameLabel);

        Spacer spacer = GameBase.emptySpacer();

        game = (AbstractStyleParser) Diagnostics.currentGame;
        labelFactory = game.getLabelFactory();
        TextLabel offsiteLabel = new TextLabel(labelFactory, "Offsite: ");
        AlphaBox offsiteAlpha = GameBase.alphaBox(-0x7F000001, offsiteLabel);

        // Besides its text, the button is given the homepage value from the app's game settings
        // info.
        PushButton pushButton = new PushButton(
            ((AbstractStyleParser) Diagnostics.currentGame).createTextLabelRenderer(), "Uptime Status", AppUtils.gameSettings.info.homepage, 0
        );
        AlignedWidget pushButtonAligned = GameBase.leftMiddle(pushButton);
        // Held by a FixedSizeLayout with 165 and 0, with the button left-aligned inside.
        FixedSizeLayout uptimeFixed = new FixedSizeLayout(pushButtonAligned, 165, 0);

        Element[] topRowElements = {nameAlpha, spacer, offsiteAlpha, uptimeFixed};
        // Four characters for the four entries.
        GameSettingsMenu topRow = new GameSettingsMenu(".-..", topRowElements, 0);
        InsetWidget topRowInset = GameBase.insetBoxAlt(8, topRow);
        LinkedWidget topRowLinked = new LinkedWidget(0x18000000, topRowInset);
        mainColumn.addChild(topRowLinked, false);

        game = (AbstractStyleParser) Diagnostics.currentGame;
        // A separator between the top row and the list, built the same way as the separators in
        // ServerListPanel.
        LabelLayout2 layout = Strings.buildLayout2(game, game);
        OrientedBox orientedBox = new OrientedBox(layout, Orientation.HORIZONTAL);
        mainColumn.addChild(orientedBox, false);

        // The resolver must return a ServerListPanel for this key, or the cast throws
        // ClassCastException.
        ServerListPanel listPanel = (ServerListPanel) resolver.getIcon(ServerListPanel.PAGE_KEY);
        this.serverList = new MapInfoView(listPanel, 24);

        game = (AbstractStyleParser) Diagnostics.currentGame;
        OrientedScrollView scrollView = Strings.buildScrollView(game, game);
        TouchScroller touchScroller = new TouchScroller(scrollView, this.serverList);
        // The scroller is the only child of the column added with the flag set to true.
        mainColumn.addChild(touchScroller, true);

        ButtonPanelView buttonPanel = ((AbstractStyleParser) Diagnostics.currentGame).getPanelView();
        String title = GameBase.translate("ServerDashboard[i18n]: Server Dashboard");
        this.page = new PopupWidget(buttonPanel, title, null, null);

        HelpContentTask helpTask = new HelpContentTask(0xF);
        LayoutBox layoutBox = new LayoutBox(
            ((AbstractStyleParser) Diagnostics.currentGame).createLayoutBoxStyle(), mainColumn, helpTask
        );
        // Content is attached only after the top row, separator and scroller are in place.
        this.page.setContentView(layoutBox);
    }
}
