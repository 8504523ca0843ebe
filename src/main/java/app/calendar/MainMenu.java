/*
 * Builds a horizontal bar for one milestone, wrapped in padding and a colored backdrop. From left
 * to right it holds a workspace, a spacer and an action bar. The workspace groups an item count
 * cell and a push button on the left; on the right it has the summary and the enrollment status,
 * with the enrolled and not-enrolled labels below them. The owner sets board and gameState after
 * construction. The button, the status panel and the action bar each get their own ScreenActions.
 * That object keeps only this menu and reads menu.board each time it is called, so all three see
 * the current milestone.
 */
package app.calendar;

import app.advice.TextLabelRenderer;
import app.callbacks.SettingsPanel;
import app.codec3.MilestoneLink;
import app.gameui.GameSettingsMenu;
import app.model4.ContentView;
import app.model4.InsetWidget;
import app.model4.LinearLayout;
import app.skin.AbstractStyleParser;
import app.style.ButtonStyle;
import app.text.TextStyle;
import app.ui.MainPanel;
import app.ui12.LayoutCells;
import app.ui13.GameBase;
import app.ui3.DrawerPanel;
import app.ui3.MenuScreen;
import app.ui3.QuadPanel;
import app.ui3.SelectionMode;
import app.ui8.PushButton;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class MainMenu extends ViewBase
{
    public static final Message KEY = new Message(1);

    public AgentInfo gameState;
    public MilestoneLink board;
    public final LayoutCells config;
    public final InsetWidget layout;
    public final ContentView gridModel;
    public final PushButton itemList;
    public final MainPanel enrolledLabel;
    public final MainPanel notEnrolledLabel;
    public final TextLabel summaryModel;
    public final MainPanel enrollmentStatus;
    public final SettingsPanel actionBar;

    public MainMenu(IconLinkResolver iconLinkResolver, LayoutCells cells)
    {
        super(iconLinkResolver);
        this.config = cells;

        LinearLayout rightBox = GameBase.horizontalBox(8);
        // getTarget returns this padded wrapper, not rightBox, so the wrapper is the root of the
        // view; the padding is 2, 2, 1, 1 around the colored box.
        layout = GameBase.withPadding(GameBase.colored(0x18000000, rightBox), 1 + 1, 1 + 1, 1, 1);


        gridModel = new ContentView();

        Object defaultTarget = PushButton.DEFAULT_TARGET;
        // The button's text style comes from the current game's style parser and gets a light grey
        // base color before the button is built.
        TextLabelRenderer buttonStyle = ((AbstractStyleParser) app.crash.Diagnostics.currentGame).createTextLabel();
        buttonStyle.setBaseColor(0xFFC0C0C0);
        itemList = new PushButton(buttonStyle);
        // Pressing the button reaches ScreenActions.onValue, which reads menu.board.milestone
        // without a null check, so board must be set before the button can be pressed.
        itemList.listener = new ScreenActions(this);


        enrolledLabel = new MainPanel(((MenuScreen) iconLinkResolver.getIcon(app.ui3.MenuScreen.FACTORY)), SelectionMode.MODE, GameBase.translate("enrolled[i18n]: enrolled"));

        notEnrolledLabel = new MainPanel(((MenuScreen) iconLinkResolver.getIcon(app.ui3.MenuScreen.FACTORY)), SelectionMode.NONE, GameBase.translate("notEnrolled[i18n]: not enrolled"));

        summaryModel = new TextLabel((TextStyle) ((AbstractStyleParser) app.crash.Diagnostics.currentGame).createLabelStyle());
        // The status panel's ScreenActions can also act as a TimeSource, whose now() returns 0
        // while board is unset.
        enrollmentStatus = new MainPanel(((DrawerPanel) iconLinkResolver.getIcon(DrawerPanel.typeKey)), new ScreenActions(this), true);
        actionBar = new SettingsPanel(((QuadPanel) iconLinkResolver.getIcon(QuadPanel.TYPE_ID)), null);
        actionBar.callback = new ScreenActions(this);

        // The left column is the count cell at width 20 followed by the button; the middle group
        // is a 20 spacer, then the summary and status, each tinted 0x80FFFFFF.
        Element[] leftContent = {GameBase.withWidth(20, GameBase.leftMiddle(gridModel)),
                                        GameBase.pushView(itemList)};
        Element[] middleContent = {
                GameBase.verticalSpacer(20),
                GameBase.tintedView(0x80_FF_FF_FF, summaryModel),
                GameBase.tintedView(0x80_FF_FF_FF, enrollmentStatus)
        };
        Element[] statusContent = {enrolledLabel,
                                          notEnrolledLabel};
        // The status labels sit in their own group, 10 below the middle group, inside the right
        // half of the workspace.
        Element[] groupContent = {
                new GameSettingsMenu("...", middleContent, 0),
                GameBase.verticalSpacer(10),
                new GameSettingsMenu("--", statusContent, 0)
        };
        Element[] workspaceContent = {new GameSettingsMenu(".-", leftContent, 0),
                                             GameBase.horizontalSpacer(4),
                                             new GameSettingsMenu("-.-", groupContent, 0)};
        // Children go in left to right: the workspace wrapped in fillXMiddle, a spacer of 8, then
        // the action bar.
        rightBox.addChild(GameBase.fillXMiddle(new GameSettingsMenu("...", workspaceContent, 1)), true);
        rightBox.addChild(GameBase.verticalSpacer(8), false);
        rightBox.addChild(GameBase.leftMiddle(actionBar), false);
    }

    @Override
    public final Element getTarget()
    {
    return layout;
  }
}
