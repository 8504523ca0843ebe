/*
 * Builds the investigation page as a root column holding a padded intro panel, a horizontal label
 * row and a scrolling relations panel. The intro panel stacks an explanatory text, six legend rows
 * that each pair sample markers with a description, and an export row whose button reports through
 * a CallbackHandler on this page. The relations panel starts with a status label.
 * CheatInvestigationPage wraps the page in a popup and sets its handler, and getTarget hands the
 * root column out.
 */
package app.ui11;

import app.screens.StatusLabel;
import app.advice.DefaultLabelFactory;
import app.advice.LabelElement;
import app.advice.LabelLayout2;
import app.advice.TextLabelRenderer;
import app.callback4.CallbackHandler;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.layout2.Orientation;
import app.model4.InsetWidget;
import app.model4.LinearLayout;
import app.model4.VerticalSpacer;
import app.profile2.AbstractPanel;
import app.render.OrientedScrollView;
import app.report.GroupBuilder;
import app.review.PresenterFactory;
import app.skin.AbstractStyleParser;
import app.ui.MainPanel;
import app.ui13.GameBase;
import app.ui3.LabelPanel2;
import app.ui3.MenuScreen;
import app.ui3.SelectionMode;
import app.ui8.LinkWidget;
import app.ui8.OrientedBox;
import app.ui8.TextItem;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import markup.TextBuilder;
import widget.Element;

public final class InvestigationFilterPage extends AbstractPanel {
   /**
    * Key passed to getIcon to fetch this page, as CheatInvestigationPage does.
    */
   public static final PresenterFactory FACTORY = new PresenterFactory(24);
   /**
    * Vertical box with 4, the same value as the root column; its first child is the status label.
    */
   public final LinearLayout relationsPanel;
   /** The load's progress, shown in the relations panel until the relations replace it. */
   public final StatusLabel statusLabel;
   public final TextItem userTable;
   public final MainPanel naField;
   public ComponentProvider pageState;
   /**
    * Set by CheatInvestigationPage to a CallbackHandler over its EmailSearchSaver.
    */
   public CallbackHandler handler;
   public GroupBuilder builder = null;
   /** The user that the page is narrowed to, set from the rows and pages opened from it. */
   public final UserFilter userFilter = new UserFilter();
   /**
    * Created by the field initializer, which Java runs after super() and before the constructor
    * body, so the body can add children to it at once.
    */
   public final LinearLayout rootPanel = GameBase.verticalBox(4);

   public InvestigationFilterPage(IconLinkResolver iconLinks) {
      super(iconLinks);
      // Holds the intro text, the legend rows and the export row, in the order they are added
      // below.
      LinearLayout initPanel = GameBase.verticalBox(32);
      // Padded by 5, 5, 4 and 0, then expanded, and added first with flag false; only the scroller
      // at the end is added with true.
      this.rootPanel.addChild(GameBase.expand(GameBase.pad(initPanel, 5, 5, 4, 0)), false);
      AbstractStyleParser style = (AbstractStyleParser) Diagnostics.currentGame;
      LabelLayout2 label = Strings.createLabelLayout(style, style);
      // Second child of the root, between the intro panel and the relations scroller.
      this.rootPanel.addChild(new OrientedBox(label, Orientation.HORIZONTAL), false);
      // The explanatory text goes into a TextBuilder with 64, then into a LinkWidget that uses the
      // game's link style.
      TextBuilder text = TextBuilder.createWithText(64, GameBase.translate("The investigation tool outputs relations between players also looking at IDs & IPs. The oldest accounts are listed first. Please read the admin guide first before you start disabling innocent players."));
      // Tinted with the same value used for every description label on this page.
      initPanel.addChild(GameBase.tinted(-2130706433, new LinkWidget(((AbstractStyleParser) Diagnostics.currentGame).createLinkStyle(), text, 0)), false);
      // Gaps of 8 frame the legend block, and gaps of 5 split the six rows into three pairs.
      initPanel.addChild(GameBase.gap(8), false);
      // legend rows: sample markers followed by their description
      InsetWidget rectWidget = GameBase.inset(1, GameBase.sized(20, new MainPanel((MenuScreen)iconLinks.getIcon(MenuScreen.FACTORY), SelectionMode.MODE, String.valueOf('R'))));
      InsetWidget rectWidget2 = GameBase.inset(1, GameBase.sized(20, new MainPanel((MenuScreen)iconLinks.getIcon(MenuScreen.FACTORY), SelectionMode.MODE, String.valueOf('+'))));
      InsetWidget rectWidget3 = GameBase.inset(1, GameBase.sized(20, new MainPanel((MenuScreen)iconLinks.getIcon(MenuScreen.FACTORY), SelectionMode.NONE, String.valueOf('+'))));
      InsetWidget rectWidget4 = GameBase.inset(1, GameBase.sized(20, new MainPanel((MenuScreen)iconLinks.getIcon(MenuScreen.FACTORY), SelectionMode.MODE_NEGATIVE, String.valueOf('s'))));
      InsetWidget rectWidget5 = GameBase.inset(1, GameBase.sized(20, new MainPanel((MenuScreen)iconLinks.getIcon(MenuScreen.FACTORY), SelectionMode.MODE_NEGATIVE, String.valueOf('b'))));
      InsetWidget rectWidget6 = GameBase.inset(1, GameBase.sized(20, new MainPanel((MenuScreen)iconLinks.getIcon(MenuScreen.FACTORY), SelectionMode.MODE_NEGATIVE, String.valueOf('-'))));
      InsetWidget rectWidget7 = GameBase.inset(1, GameBase.sized(20, new MainPanel((MenuScreen)iconLinks.getIcon(MenuScreen.FACTORY), SelectionMode.MODE_NEGATIVE, String.valueOf('x'))));
      // A spacer of 5 sits between the markers and the description in every row.
      VerticalSpacer vSpacer = GameBase.spacer(5);
      DefaultLabelFactory labelFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
      String translated = GameBase.translate("status & verification");
      TextLabel textLabel = new TextLabel(labelFactory, translated);
      // Each description is tinted, then aligned left and middle in its cell.
      Element centered = GameBase.leftMiddle(GameBase.tinted(-2130706433, textLabel));
      // Seven markers, the spacer and the description make nine elements.
      Element[] elements = {rectWidget, rectWidget2, rectWidget3, rectWidget4, rectWidget5, rectWidget6, rectWidget7, vSpacer, centered};
      // The pattern string has one character per element, nine here, and only the final
      // description gets '-'; rows with other counts use patterns of matching length.
      GameSettingsMenu gameSettingsMenu = new GameSettingsMenu("........-", elements, 0);
      initPanel.addChild(gameSettingsMenu, false);
      // This row shows F in two modes, NONE and MODE_NEGATIVE_PART.
      InsetWidget rectWidget8 = GameBase.inset(1, GameBase.sized(20, new MainPanel((MenuScreen)iconLinks.getIcon(MenuScreen.FACTORY), SelectionMode.NONE, "F")));
      InsetWidget rectWidget9 = GameBase.inset(1, GameBase.sized(20, new MainPanel((MenuScreen)iconLinks.getIcon(MenuScreen.FACTORY), SelectionMode.MODE_NEGATIVE_PART, "F")));
      VerticalSpacer vSpacer2 = GameBase.spacer(5);
      DefaultLabelFactory labelFactory2 = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
      String translated2 = GameBase.translate("warning flags (abuse, manner & spam)");
      TextLabel textLabel2 = new TextLabel(labelFactory2, translated2);
      Element centered2 = GameBase.leftMiddle(GameBase.tinted(-2130706433, textLabel2));
      Element[] elements2 = {rectWidget8, rectWidget9, vSpacer2, centered2};
      GameSettingsMenu gameSettingsMenu2 = new GameSettingsMenu("...-", elements2, 0);
      initPanel.addChild(gameSettingsMenu2, false);
      initPanel.addChild(GameBase.gap(5), false);
      // This row shows $ twice, with NONE and with MODE_POSITIVE.
      InsetWidget rectWidget10 = GameBase.inset(1, GameBase.sized(20, new MainPanel((MenuScreen)iconLinks.getIcon(MenuScreen.FACTORY), SelectionMode.NONE, "$")));
      InsetWidget rectWidget11 = GameBase.inset(1, GameBase.sized(20, new MainPanel((MenuScreen)iconLinks.getIcon(MenuScreen.FACTORY), SelectionMode.MODE_POSITIVE, "$")));
      VerticalSpacer vSpacer3 = GameBase.spacer(5);
      DefaultLabelFactory labelFactory3 = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
      String translated3 = GameBase.translate("shows purchases");
      TextLabel textLabel3 = new TextLabel(labelFactory3, translated3);
      Element centered3 = GameBase.leftMiddle(GameBase.tinted(-2130706433, textLabel3));
      Element[] elements3 = {rectWidget10, rectWidget11, vSpacer3, centered3};
      GameSettingsMenu gameSettingsMenu3 = new GameSettingsMenu("...-", elements3, 0);
      initPanel.addChild(gameSettingsMenu3, false);
      // L uses NONE, while C, T and Y use MODE_POSITIVE.
      InsetWidget rectWidget12 = GameBase.inset(1, GameBase.sized(20, new MainPanel((MenuScreen)iconLinks.getIcon(MenuScreen.FACTORY), SelectionMode.NONE, "L")));
      InsetWidget rectWidget13 = GameBase.inset(1, GameBase.sized(20, new MainPanel((MenuScreen)iconLinks.getIcon(MenuScreen.FACTORY), SelectionMode.MODE_POSITIVE, "C")));
      InsetWidget rectWidget14 = GameBase.inset(1, GameBase.sized(20, new MainPanel((MenuScreen)iconLinks.getIcon(MenuScreen.FACTORY), SelectionMode.MODE_POSITIVE, "T")));
      InsetWidget rectWidget15 = GameBase.inset(1, GameBase.sized(20, new MainPanel((MenuScreen)iconLinks.getIcon(MenuScreen.FACTORY), SelectionMode.MODE_POSITIVE, "Y")));
      VerticalSpacer vSpacer4 = GameBase.spacer(5);
      DefaultLabelFactory labelFactory4 = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
      String translated4 = GameBase.translate("lone, clan, teaming or both");
      TextLabel textLabel4 = new TextLabel(labelFactory4, translated4);
      Element centered4 = GameBase.leftMiddle(GameBase.tinted(-2130706433, textLabel4));
      Element[] elements4 = {rectWidget12, rectWidget13, rectWidget14, rectWidget15, vSpacer4, centered4};
      GameSettingsMenu gameSettingsMenu4 = new GameSettingsMenu(".....-", elements4, 0);
      initPanel.addChild(gameSettingsMenu4, false);
      initPanel.addChild(GameBase.gap(5), false);
      // This row mixes four modes: NONE, MODE, MODE_NEGATIVE_PART and MODE_NEGATIVE.
      InsetWidget rectWidget16 = GameBase.inset(1, GameBase.sized(20, new MainPanel((MenuScreen)iconLinks.getIcon(MenuScreen.FACTORY), SelectionMode.NONE, "0")));
      InsetWidget rectWidget17 = GameBase.inset(1, GameBase.sized(20, new MainPanel((MenuScreen)iconLinks.getIcon(MenuScreen.FACTORY), SelectionMode.MODE, "#")));
      InsetWidget rectWidget18 = GameBase.inset(1, GameBase.sized(20, new MainPanel((MenuScreen)iconLinks.getIcon(MenuScreen.FACTORY), SelectionMode.MODE_NEGATIVE_PART, "L")));
      InsetWidget rectWidget19 = GameBase.inset(1, GameBase.sized(20, new MainPanel((MenuScreen)iconLinks.getIcon(MenuScreen.FACTORY), SelectionMode.MODE_NEGATIVE, "H")));
      VerticalSpacer vSpacer5 = GameBase.spacer(5);
      DefaultLabelFactory labelFactory5 = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
      String translated5 = GameBase.translate("shared games status");
      TextLabel textLabel5 = new TextLabel(labelFactory5, translated5);
      Element centered5 = GameBase.leftMiddle(GameBase.tinted(-2130706433, textLabel5));
      Element[] elements5 = {rectWidget16, rectWidget17, rectWidget18, rectWidget19, vSpacer5, centered5};
      GameSettingsMenu gameSettingsMenu5 = new GameSettingsMenu(".....-", elements5, 0);
      initPanel.addChild(gameSettingsMenu5, false);
      // Sized 30 rather than 20; this is the only row with two-character text.
      InsetWidget rectWidget20 = GameBase.inset(1, GameBase.sized(30, new MainPanel((MenuScreen)iconLinks.getIcon(MenuScreen.FACTORY), SelectionMode.NONE, "XX")));
      InsetWidget rectWidget21 = GameBase.inset(1, GameBase.sized(30, new MainPanel((MenuScreen)iconLinks.getIcon(MenuScreen.FACTORY), SelectionMode.MODE_NEGATIVE_PART, "XX")));
      InsetWidget rectWidget22 = GameBase.inset(1, GameBase.sized(30, new MainPanel((MenuScreen)iconLinks.getIcon(MenuScreen.FACTORY), SelectionMode.MODE_NEGATIVE, "XX")));
      VerticalSpacer vSpacer6 = GameBase.spacer(5);
      DefaultLabelFactory labelFactory6 = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
      String translated6 = GameBase.translate("country code & if IP or ID match");
      TextLabel textLabel6 = new TextLabel(labelFactory6, translated6);
      Element centered6 = GameBase.leftMiddle(GameBase.tinted(-2130706433, textLabel6));
      Element[] elements6 = {rectWidget20, rectWidget21, rectWidget22, vSpacer6, centered6};
      GameSettingsMenu gameSettingsMenu6 = new GameSettingsMenu("....-", elements6, 0);
      initPanel.addChild(gameSettingsMenu6, false);
      initPanel.addChild(GameBase.gap(8), false);
      // The export button is a ToggleRow on this page, labelled with the translated word and an
      // ellipsis.
      TextLabelRenderer renderer = ((AbstractStyleParser) Diagnostics.currentGame).createTextLabelRenderer();
      ToggleRow exportButton = new ToggleRow(this, renderer, GameBase.translate("Spreadsheet[i18n]: Spreadsheet") + "...");
      // Links the button back to this page, just as CheatInvestigationPage links the page to its
      // saver with another CallbackHandler.
      exportButton.listener = new CallbackHandler(this, 29);
      DefaultLabelFactory exportLabelFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
      // The heading gets a ": " suffix, placed before the button beside it.
      String exportHeading = Strings.translateWithSuffix("ExportRawData[i18n]: Export Raw Data", ": ", new StringBuilder());
      TextLabel exportLabel = new TextLabel(exportLabelFactory, exportHeading);
      Element[] exportRow = {GameBase.tinted(-2130706433, exportLabel), exportButton};
      // Two elements with the pattern "..", so neither is marked '-'.
      GameSettingsMenu exportMenu = new GameSettingsMenu("..", exportRow, 0);
      initPanel.addChild(exportMenu, false);
      initPanel.addChild(GameBase.gap(5), false);
      // Built last, so its scroller comes after the intro panel and the label row in the root.
      this.relationsPanel = GameBase.verticalBox(4);
      // Kind 13 is a plain status text: every switch of StatusLabel takes its default for it.
      this.statusLabel = new StatusLabel(this, ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory(), "", 13);
      // The status label is the panel's only child at construction, added with true.
      this.relationsPanel.addChild(this.statusLabel, true);
      AbstractStyleParser itemStyle = (AbstractStyleParser) Diagnostics.currentGame;
      LabelElement placeholder = Strings.createLabelElement(itemStyle, itemStyle);
      // The renderer and n/a field are built as on the other pages in this package.
      this.userTable = new TextItem(placeholder);
      LabelPanel2 naLabel = (LabelPanel2)iconLinks.getIcon(LabelPanel2.typeKey);
      String naText = GameBase.translate("na[i18n]: n/a");
      this.naField = new MainPanel(naLabel, naText);
      AbstractStyleParser scrollStyle = (AbstractStyleParser) Diagnostics.currentGame;
      OrientedScrollView scrollable = Strings.createScrollView(scrollStyle, scrollStyle);
      // The relations panel reaches the root only through this scroller.
      TouchScroller scroller = new TouchScroller(scrollable, this.relationsPanel);
      // Set to TRUE here and on the results scroller of RelationsToOtherAccountsPage.
      scroller.flagValue = Boolean.TRUE;
      // Added last, with true, while the intro panel and the label row went in with false.
      this.rootPanel.addChild(scroller, true);
   }

   @Override
   public final Element getTarget() {
      return this.rootPanel;
   }
}
