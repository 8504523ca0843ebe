/*
 * Builds one horizontal settings-style row from five parts: a decorated board, a column holding
 * two labels and a coloured label, a spacer, a column of coin and kind captions with their values,
 * and an edit panel. Every label takes the current game's label style, and only the value labels
 * are kept as fields. The whole row is exposed through getTarget. The edit panel reports back
 * through a GuideTask that holds this page.
 */
package app.avatar2;

import app.action2.BalanceScreen;
import app.advice.TextLayout;
import app.callbacks.ComponentFactory;
import app.callbacks.SettingsPanel;
import app.crash.Diagnostics;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.model4.AlignedWidget;
import app.model4.ContentView;
import app.model4.FixedSizeLayout;
import app.model4.FixedSizeView;
import app.render3.InsetWidgetHandler;
import app.skin.AbstractStyleParser;
import app.task.GuideTask;
import app.ui12.Summary;
import app.ui13.GameBase;
import app.ui3.ButtonColor;
import app.ui3.QuadPanel;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class MainPage extends ViewBase {

  public static final ComponentFactory KEY = new ComponentFactory(24);
  public GuideTask listener;
  public final ContentView content = new ContentView();
  public final TextLabel firstLabel;
  public final TextLabel secondLabel;
  public final Summary adapter;
  public final TextLabel freeLabel;
  public final TextLabel kindLabel;
  public final TextLabel colorLabel;
  public final SettingsPanel editor;
  public final GameSettingsMenu layout;

  public MainPage(IconLinkResolver icons) {
    super(icons);
    // The style for the board frame comes from whichever game is current when the page is built.
    InsetWidgetHandler renderer = ((AbstractStyleParser)Diagnostics.currentGame).getDecoratedStyle();
    // The board holds the content view at 50 by 50.
    FixedSizeLayout boardLayout = GameBase.sized(content, 50, 50);
    DecoratedView board = new DecoratedView(renderer, boardLayout, 2, 10, 0, 0, 0);
    this.firstLabel = new TextLabel(((AbstractStyleParser)Diagnostics.currentGame).label());
    this.secondLabel = new TextLabel(((AbstractStyleParser)Diagnostics.currentGame).label());
    // The coin value display is backed by the BalanceScreen icon from this page's resolver.
    this.adapter = new Summary((BalanceScreen) icons.getIcon(BalanceScreen.FACTORY));
    // freeLabel is the only value label created with text; the others get only a style.
    this.freeLabel = new TextLabel(((AbstractStyleParser)Diagnostics.currentGame).label(), GameBase.translate("FREE[i18n]: FREE"));
    this.kindLabel = new TextLabel(((AbstractStyleParser)Diagnostics.currentGame).label());
    TextLayout textStyle = ((AbstractStyleParser)Diagnostics.currentGame).label();
    // The colour value is passed as given; only colorLabel receives this altered style, because
    // label() is called again for every other label.
    textStyle.color = -16733697;
    colorLabel = new TextLabel(textStyle);
    editor = new SettingsPanel((QuadPanel) icons.getIcon(QuadPanel.TYPE_ID), ButtonColor.EDIT);
    // Edits are reported through a GuideTask that holds this page and the code 24.
    editor.callback = new GuideTask(this, 24);
    AlignedWidget leftSide = GameBase.leftMiddle(board);

    // The top line has the first label at left, a spacer between, and the coloured label at right.
    Element[] topRow = new Element[3];
    topRow[0] = GameBase.leftMiddle(this.firstLabel);
    topRow[1] = GameBase.emptySpacer();
    topRow[2] = GameBase.rightMiddle(this.colorLabel);
    // The middle column stacks the top line, a fixed gap of 3 and the second label.
    Element[] middleItems = new Element[3];
    middleItems[0] = new GameSettingsMenu(".-.", topRow, 0);
    middleItems[1] = GameBase.fixedLength(3);
    middleItems[2] = GameBase.leftMiddle(this.secondLabel);
    AlignedWidget middleCol = GameBase.centerMiddle(new GameSettingsMenu("...", middleItems, 1));
    FixedSizeView spacer3 = GameBase.verticalSpacer(5);

    // The coin line holds the caption, then the balance display, then the FREE label.
    Element[] coinRow = new Element[3];
    coinRow[0] = GameBase.colored(-2130706433, new TextLabel(((AbstractStyleParser)Diagnostics.currentGame).label(), Strings.concat("Coin[i18n]: Coin", ": ", new StringBuilder())));
    coinRow[1] = this.adapter;
    coinRow[2] = this.freeLabel;
    Element[] kindRow = new Element[2];
    kindRow[0] = GameBase.colored(-2130706433, new TextLabel(((AbstractStyleParser)Diagnostics.currentGame).label(), Strings.concat("Kind[i18n]: Kind", ": ", new StringBuilder())));
    kindRow[1] = this.kindLabel;
    Element[] rightSubCol = {
            new GameSettingsMenu("...", coinRow, 0),
            GameBase.fixedLength(3),
            new GameSettingsMenu("..", kindRow, 0)
    };
    // The caption column is fixed to a width of 120.
    AlignedWidget rightCol = GameBase.leftMiddle(
            GameBase.withWidth(120, new GameSettingsMenu("...", rightSubCol, 1)));
    AlignedWidget rightPanel = GameBase.leftMiddle(this.editor);

    // From left to right: board, label column, spacer of 5, caption column, edit panel.
    Element[] rows = {leftSide, middleCol, spacer3, rightCol, rightPanel};
    this.layout = new GameSettingsMenu(".-...", rows, 0);
  }

  @Override
  public final Element getTarget() {
    return this.layout;
  }
}
