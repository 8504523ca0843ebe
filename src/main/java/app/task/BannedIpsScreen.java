/*
 * Builds a popup titled "Banned IPs & IDs" over one vertical column. The column holds an "Add IP &
 * ID Ban:" row ending in a SettingsPanel, a horizontal separator, a title item, and a scroller
 * around the banned-list MainPanel. The column is nested in outerPanel, which the 440 by 800 sized
 * box wraps, and drawTo centers the finished window. Each style is read from
 * Diagnostics.currentGame cast to AbstractStyleParser, so it must already be that type when the
 * screen is built.
 */
package app.task;

import app.callbacks.ComponentFactory;
import app.callbacks.SettingsPanel;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.layout2.Orientation;
import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.skin.AbstractStyleParser;
import app.ui.MainPanel;
import app.ui13.GameBase;
import app.ui3.ButtonColor;
import app.ui3.QuadPanel;
import app.ui8.OrientedBox;
import app.ui8.TextItem;
import app.ui8.TextLabel;
import app.counter.ResettableCounter;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

public final class BannedIpsScreen extends ViewBase {

    public static final ComponentFactory SCREEN_KEY = new ComponentFactory(11);

    public ComponentProvider game;
    public final LinearLayout contentPanel = GameBase.verticalBox(4);
    public final LinearLayout outerPanel = GameBase.verticalBox(4);
    public final TextItem titleBar;
    public final MainPanel bannedListView;
    public final TouchScroller bottomBar;
    public final PopupWidget window;

    public BannedIpsScreen(IconLinkResolver iconResolver) {
        super(iconResolver);

        // outerPanel only wraps contentPanel, and every visible row below is added to
        // contentPanel.
        this.outerPanel.addChild(this.contentPanel, false);

        SettingsPanel settingsPanel = new SettingsPanel(
                (QuadPanel) iconResolver.getIcon(QuadPanel.TYPE_ID), ButtonColor.MAKE);
        // The callback receives this screen while titleBar, bannedListView, bottomBar and window
        // are still unassigned, so it must not rely on them until the constructor has finished.
        settingsPanel.callback = new GuideTask(this, 4);
        // -2130706433 is 0x80FFFFFF, half-transparent white.
        Element[] buttons = new Element[] {
                GameBase.emptySpacer(), GameBase.tinted(-2130706433, GameBase
                        .wrapContent(new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelFont(), "Add IP & ID Ban:"))),
                settingsPanel };

        GameSettingsMenu menu = new GameSettingsMenu("-..", buttons, 0);
        this.contentPanel.addChild(GameBase.centered(GameBase.padVertical(24, menu)), false);
        this.contentPanel.addChild(new OrientedBox(
                Strings.separatorStyle(((AbstractStyleParser) Diagnostics.currentGame),
                        ((AbstractStyleParser) Diagnostics.currentGame)),
                Orientation.HORIZONTAL),
                false);

        this.titleBar = new TextItem(Strings.titleStyle(
                ((AbstractStyleParser) Diagnostics.currentGame), ((AbstractStyleParser) Diagnostics.currentGame)));
        // The banned list is a MainPanel over the BadgeHolder from the same resolver, and it is
        // displayed only through the scroller built next.
        this.bannedListView = new MainPanel(
                (BadgeHolder) iconResolver.getIcon(BadgeHolder.BADGE_TAG), 2);

        ResettableCounter counter = (ResettableCounter) Strings.scrollStyle(((AbstractStyleParser) Diagnostics.currentGame),
                (AbstractStyleParser) Diagnostics.currentGame);
        // bottomBar is the scroller around bannedListView, and adding it after titleBar places the
        // list last in the column.
        this.bottomBar = new TouchScroller(counter, (Element) this.bannedListView);
        this.contentPanel.addChild(this.titleBar, false);
        this.contentPanel.addChild(this.bottomBar, false);

        this.window = new PopupWidget(((AbstractStyleParser) Diagnostics.currentGame).windowStyle(), null, null, null);
        this.window.label = "Banned IPs & IDs";
        this.window.setContentView(GameBase.sizedBox(440, 800, 10, this.outerPanel));
    }

    /**
     * The coordinates are ignored, and the window is centered on view.
     */
    @Override
    public void drawTo(Widget view, int a2, int a3) {
        view.placeCentered(this.window);
    }
}
