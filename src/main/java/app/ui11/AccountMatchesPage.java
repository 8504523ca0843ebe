/*
 * Builds a table with a scrolling Last Logins list first, followed by a menu holding the Matching
 * IDs and Matching IPs lists, each of which also scrolls. Each of the three lists is a vertical
 * box, paired with a TextItem over a label element and an n/a MainPanel held on fields. Every
 * widget takes its style from the current game, cast to AbstractStyleParser anew at each use.
 * getTarget hands the table out as the page's root.
 */
package app.ui11;

import app.advice.LabelElement;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.gameui.GameSettingsMenu;
import app.gui.column.ColumnEntry;
import app.gui.column.ColumnLayout;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.model4.LinearLayout;
import app.profile2.AbstractPanel;
import app.render.OrientedScrollView;
import app.render.SpacerRenderer;
import app.render.TextRenderer;
import app.review.PresenterFactory;
import app.skin.AbstractStyleParser;
import app.ui.MainPanel;
import app.ui13.GameBase;
import app.ui3.LabelPanel2;
import app.ui8.TextItem;
import spacing.SpacingPolicy;
import icons.IconLinkResolver;
import widget.Element;

public final class AccountMatchesPage extends AbstractPanel {
   /**
    * Key passed to getIcon to fetch this page, as AccessStatisticsPage does.
    */
   public static final PresenterFactory FACTORY = new PresenterFactory(26);
   public final ColumnLayout table;
   public final LinearLayout lastLoginsPanel;
   public final TextItem lastLoginRenderer;
   public final MainPanel lastLoginNaField;
   public final LinearLayout ipPanel;
   public final TextItem ipRenderer;
   public final MainPanel ipNaField;
   public final LinearLayout idPanel;
   public final TextItem idRenderer;
   public final MainPanel idNaField;
   /**
    * Set by AccessStatisticsPage to an ActionHandler over its EmailSearchSaver; SelectionListener
    * follows it to reach that popup.
    */
   public ActionHandler detailsHandler;
   public ComponentProvider pageState;

   public AccountMatchesPage(IconLinkResolver f) {
      super(f);
      AbstractStyleParser headerStyle = (AbstractStyleParser) Diagnostics.currentGame;
      SpacerRenderer headerRenderer = Strings.createSpacerRenderer(headerStyle, headerStyle);
      SpacingPolicy columnPolicy = new SpacingPolicy(600, 5);
      // Entries are added through setChildFlags in order: Last Logins first, then the ID/IP menu.
      this.table = new ColumnLayout(headerRenderer, 4, columnPolicy);
      // Vertical box with 64; the ID and IP boxes are built with the same value.
      this.lastLoginsPanel = GameBase.verticalBox(64);
      AbstractStyleParser itemStyle = (AbstractStyleParser) Diagnostics.currentGame;
      LabelElement placeholder = Strings.createLabelElement(itemStyle, itemStyle);
      this.lastLoginRenderer = new TextItem(placeholder);
      LabelPanel2 naLabelPanel = (LabelPanel2)f.getIcon(LabelPanel2.typeKey);
      String naText = GameBase.translate("na[i18n]: n/a");
      this.lastLoginNaField = new MainPanel(naLabelPanel, naText);
      AbstractStyleParser style = (AbstractStyleParser) Diagnostics.currentGame;
      TextRenderer textRenderer = new TextRenderer(style);
      String textStr = GameBase.translate("LastLogins[i18n]: Last Logins");
      AbstractStyleParser scrollStyle = (AbstractStyleParser) Diagnostics.currentGame;
      OrientedScrollView scrollable = Strings.createScrollView(scrollStyle, scrollStyle);
      // The list box reaches the table only through this scroller, not directly.
      TouchScroller cw = new TouchScroller(scrollable, this.lastLoginsPanel);
      // The first entry takes flags false, true, true; the menu added below differs only in the
      // first flag.
      this.table.setChildFlags(new ColumnEntry(textRenderer, textStr, cw), false, true, true);
      // The IP box is built before the ID box, yet the ID column comes first in the menu.
      this.ipPanel = GameBase.verticalBox(64);
      AbstractStyleParser ipItemStyle = (AbstractStyleParser) Diagnostics.currentGame;
      LabelElement labelElement = Strings.createLabelElement(ipItemStyle, ipItemStyle);
      this.ipRenderer = new TextItem(labelElement);
      LabelPanel2 ipNaLabelPanel = (LabelPanel2)f.getIcon(LabelPanel2.typeKey);
      String ipNaText = GameBase.translate("na[i18n]: n/a");
      this.ipNaField = new MainPanel(ipNaLabelPanel, ipNaText);
      this.idPanel = GameBase.verticalBox(64);
      AbstractStyleParser idItemStyle = (AbstractStyleParser) Diagnostics.currentGame;
      LabelElement styleView = Strings.createLabelElement(idItemStyle, idItemStyle);
      this.idRenderer = new TextItem(styleView);
      LabelPanel2 idNaLabelPanel = (LabelPanel2)f.getIcon(LabelPanel2.typeKey);
      String idNaText = GameBase.translate("na[i18n]: n/a");
      this.idNaField = new MainPanel(idNaLabelPanel, idNaText);
      AbstractStyleParser idStyle = (AbstractStyleParser) Diagnostics.currentGame;
      TextRenderer idTextRenderer = new TextRenderer(idStyle);
      String idLabel = GameBase.translate("Matching IDs (same device)");
      AbstractStyleParser idScrollStyle = (AbstractStyleParser) Diagnostics.currentGame;
      OrientedScrollView idScrollable = Strings.createScrollView(idScrollStyle, idScrollStyle);
      TouchScroller idCw = new TouchScroller(idScrollable, this.idPanel);
      ColumnEntry idColumn = new ColumnEntry(idTextRenderer, idLabel, idCw);
      AbstractStyleParser ipStyle = (AbstractStyleParser) Diagnostics.currentGame;
      TextRenderer ipTextRenderer = new TextRenderer(ipStyle);
      String ipLabel = GameBase.translate("Matching IPs (similar network)");
      AbstractStyleParser ipScrollStyle = (AbstractStyleParser) Diagnostics.currentGame;
      OrientedScrollView ipScrollable = Strings.createScrollView(ipScrollStyle, ipScrollStyle);
      TouchScroller ipCw = new TouchScroller(ipScrollable, this.ipPanel);
      // The order of this array sets the menu order: IDs, then IPs.
      Element[] columns = new Element[]{idColumn, new ColumnEntry(ipTextRenderer, ipLabel, ipCw)};
      // The pattern string has one character per element, two here; the last argument is 1, where
      // the legend rows of InvestigationFilterPage pass 0.
      GameSettingsMenu tabs = new GameSettingsMenu("--", columns, 1);
      this.table.setChildFlags(tabs, true, true, true);
   }

   @Override
   public final Element getTarget() {
      return this.table;
   }
}
