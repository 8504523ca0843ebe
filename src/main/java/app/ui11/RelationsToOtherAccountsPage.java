/*
 * Builds the relations page: a tinted explanation, a horizontal label row and a scrolling results
 * box, stacked in one vertical column. UserRelationsPage fetches the page by its FACTORY key,
 * wraps it in an EmailSearchSaver and points handler at that saver; getTarget hands the column
 * out.
 */
package app.ui11;

import app.advice.DefaultLabelFactory;
import app.advice.LabelElement;
import app.advice.LabelLayout2;
import app.color.ColorUtils;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.layout2.Orientation;
import app.model4.InsetWidget;
import app.model4.LinearLayout;
import app.profile2.AbstractPanel;
import app.render.OrientedScrollView;
import app.review.PresenterFactory;
import app.skin.AbstractStyleParser;
import app.ui.MainPanel;
import app.ui13.GameBase;
import app.ui3.LabelPanel2;
import app.ui8.OrientedBox;
import app.ui8.TextItem;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import text.markup.MarkupFormatter;
import widget.Element;

public final class RelationsToOtherAccountsPage extends AbstractPanel {
   public static final PresenterFactory FACTORY = new PresenterFactory(28);
   public final LinearLayout panel;
   public final LinearLayout resultsPanel;
   public final TextItem renderer;
   public final MainPanel naField;
   public ComponentProvider pageState;
   /**
    * Set by UserRelationsPage to an ActionHandler over its EmailSearchSaver.
    */
   public ActionHandler handler;

   public RelationsToOtherAccountsPage(IconLinkResolver f) {
      super(f);
      this.panel = GameBase.verticalBox(4);
      DefaultLabelFactory labelFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
      // formatTranslated puts a tinted U+25A0 square, its colour given as hex by ColorUtils, in
      // place of {0}; replaceTokens then handles the TINT and LINE tags.
      CharSequence labelString = MarkupFormatter.replaceTokens(GameBase.formatTranslated("RelationsToOtherAccountsDetailETC[i18n]: Relations to other accounts. A higher number indicates a closer connection but does {LINE}not{/LINE} necessary mean the user is cheating. Red dots {0} indicate a solo game.", "{TINT:" + ColorUtils.toHexString(-51712, true, true) + "}\u25a0{/TINT}"));
      TextLabel label = new TextLabel(labelFactory, labelString);
      // Inset by 5, tinted like the other description labels, then expanded.
      InsetWidget insetLabel = GameBase.inset(5, GameBase.tinted(-2130706433, label));
      // Added with false; only the results scroller below is added with true.
      this.panel.addChild(GameBase.expand(insetLabel), false);
      AbstractStyleParser headerStyle = (AbstractStyleParser) Diagnostics.currentGame;
      LabelLayout2 headerLayout = Strings.createLabelLayout(headerStyle, headerStyle);
      this.panel.addChild(new OrientedBox(headerLayout, Orientation.HORIZONTAL), false);
      // Vertical box with 50 that reaches the column only through the scroller built below.
      this.resultsPanel = GameBase.verticalBox(50);
      AbstractStyleParser itemStyle = (AbstractStyleParser) Diagnostics.currentGame;
      LabelElement labelElement = Strings.createLabelElement(itemStyle, itemStyle);
      // The renderer and n/a field are kept on fields, built as on the other pages.
      this.renderer = new TextItem(labelElement);
      LabelPanel2 naLabelPanel = (LabelPanel2)f.getIcon(LabelPanel2.typeKey);
      String naText = GameBase.translate("na[i18n]: n/a");
      this.naField = new MainPanel(naLabelPanel, naText);
      AbstractStyleParser scrollStyle = (AbstractStyleParser) Diagnostics.currentGame;
      OrientedScrollView scrollable = Strings.createScrollView(scrollStyle, scrollStyle);
      TouchScroller touchScroller = new TouchScroller(scrollable, this.resultsPanel);
      // Set to TRUE, as on the relations scroller of InvestigationFilterPage.
      touchScroller.flagValue = Boolean.TRUE;
      this.panel.addChild(touchScroller, true);
   }

   @Override
   public final Element getTarget() {
      return this.panel;
   }
}
