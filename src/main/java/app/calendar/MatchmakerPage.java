/*
 * Builds a centered popup titled Matchmaker. Its content is a vertical list capped by
 * maxSized(500, 800, 10), and the constructor puts only a header box in it. The header holds an
 * "Add Game:" label with a settings button, followed by a horizontal separator. The settings
 * button reports to an I18nHandler on this page with code 27. The constructor also creates
 * matchmakerView, and gameSetupView wrapped in the gamePicker scroller, but does not add them to
 * the list. background, setups and seats are public state that starts unset.
 */
package app.calendar;

import app.admin.PageProvider;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.ui8.OrientedBox;
import app.ui8.TextItem;
import app.ui8.TextLabel;
import app.counter.ResettableCounter;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.editor4.I18nHandler;
import app.codec3.ZoneEntry;
import app.gameui.GameSettingsMenu;
import app.layout2.Orientation;
import icons.IconLinkResolver;
import icons.ViewBase;
import app.model4.LinearLayout;
import app.menu2.PopupWidget;
import app.ui3.ButtonColor;
import app.ui3.QuadPanel;
import app.ranking2.RankedPlayer;
import app.callbacks.SettingsPanel;
import app.skin.AbstractStyleParser;
import app.stats.view.TranslatorView;
import app.ui13.GameBase;
import widget.Element;
import widget.Widget;

public final class MatchmakerPage extends ViewBase {
    public static final PageProvider TYPE_ID;
    public final LinearLayout gameList;
    public final LinearLayout gameListHeader;
    public final TextItem matchmakerView;
    public final TranslatorView gameSetupView;
    public final TouchScroller gamePicker;
    public final PopupWidget matchmakerPanel;
    public ComponentProvider background;
    public ZoneEntry[] setups;
    public RankedPlayer[] seats;

    public MatchmakerPage(final IconLinkResolver parent) {
        super(parent);
        this.gameList = GameBase.verticalBox(4);
        this.gameListHeader = GameBase.verticalBox(4);
        // The header is the list's first child, so rows added to gameList later appear below it.
        this.gameList.addChild(this.gameListHeader, false);
        final SettingsPanel settingsMenu = new SettingsPanel((QuadPanel)parent.getIcon(QuadPanel.TYPE_ID), ButtonColor.MAKE);
        settingsMenu.callback = new I18nHandler(this, 27);
        this.gameListHeader.addChild(GameBase.wrap(GameBase.padVertical(24, new GameSettingsMenu("-..", new Element[] { GameBase.emptySpacer(), GameBase.tinted(-2130706433, GameBase.leftMiddle(new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelStyle(), Strings.withSuffix("AddGame[i18n]: Add Game", ":", new StringBuilder())))), settingsMenu }, 0))), false);
        final AbstractStyleParser separatorStyle = (AbstractStyleParser) Diagnostics.currentGame;
        this.gameListHeader.addChild(new OrientedBox(Strings.separatorStyle(separatorStyle, separatorStyle), Orientation.HORIZONTAL), false);
        final AbstractStyleParser itemStyle = (AbstractStyleParser) Diagnostics.currentGame;
        this.matchmakerView = new TextItem(Strings.textItemStyle(itemStyle, itemStyle));
        // Built on the GameSetupListPage that the parent resolves, so this view works against that
        // page instance.
        this.gameSetupView = new TranslatorView((GameSetupListPage)parent.getIcon(GameSetupListPage.TYPE_ID));
        final AbstractStyleParser scrollerStyle = (AbstractStyleParser) Diagnostics.currentGame;
        this.gamePicker = new TouchScroller((ResettableCounter)Strings.scrollerStyle(scrollerStyle, scrollerStyle), (Element) this.gameSetupView);
        (this.matchmakerPanel = new PopupWidget(((AbstractStyleParser) Diagnostics.currentGame).popupStyle(), null, null, null)).label = GameBase.translate("Matchmaker[i18n]: Matchmaker");
        this.matchmakerPanel.setContentView(GameBase.maxSized(500, 800, 10, this.gameList));
    }

    @Override
    public final void drawTo(final Widget target, final int width, final int height) {
        // The width and height are ignored; the popup is always centered on the target.
        target.placeCentered(this.matchmakerPanel);
    }

    static {
        TYPE_ID = new PageProvider(10);
    }
}
