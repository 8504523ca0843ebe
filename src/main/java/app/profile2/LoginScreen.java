/*
 * Builds a login details panel. It has one bordered block with a username row and a password row,
 * each with its own edit button, followed by an empty wrapper row. Each of the four buttons (two
 * edit buttons, verify and manage) gets a ReportDataTask of kind 0 to 3, so that one task class
 * handles them by kind. The username is shown through a StatusLabel, and the password row shows
 * animated spinner text instead of characters.
 */
package app.profile2;

import app.account.UserId;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.effects.ColoredImage;
import app.editor2.ToolbarAction;
import app.gameui.GameSettingsMenu;
import app.gui.column.ComponentWrapper;
import app.gui.column.Strings;
import app.model4.LinearLayout;
import app.screens.StatusLabel;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.TextLabel;
import cli.spinner.Spinner;
import icons.IconLinkResolver;
import text.markup.MarkupFormatter;
import widget.Element;

public final class LoginScreen extends LoginScreenBase {

    /**
     * Spinner built from the bounce frames with the value 100. passwordStyle shows it in the
     * password row.
     */
    public static final Spinner USERNAME_STYLE = Diagnostics.textCycle(
            Spinner.BOUNCE_FRAMES, 100);

    public static final String lookupText = MarkupFormatter.getTextFill('\u00d7', 6);

    public final LinearLayout loginPanel = GameBase.verticalBox(16);

    /**
     * Username value, shown right-aligned between the username label and its edit button.
     * StatusLabel receives this screen and 9.
     */
    public final StatusLabel usernameField;

    /**
     * Wired to ReportDataTask kind 2, but this constructor does not add it to loginPanel.
     */
    public final ToolbarAction verifyButton;

    public final TextLabel passwordStyle;

    /**
     * Like verifyButton, it is wired to kind 3 and kept only in this field by the constructor.
     */
    public final Button manageButton;

    /**
     * Empty wrapper, built with no content and added as loginPanel's second child, after the
     * details block.
     */
    public final ComponentWrapper loginRow;

    public ChildSlots loginHandler;

    public ComponentProvider session;

    public UserId loginClan;

    public LoginScreen(IconLinkResolver icons) {
        super(icons);
        // Throws NullPointerException here when icons is null, before any widget is built.
        icons.getClass();
        var inputRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createButtonRenderer();
        var glyph = Diagnostics.glyph('\u270f', 16, 16);
        var editButton = new Button(inputRenderer, null, new ColoredImage(glyph, 0xFFD0D0D0), null);
        // Kind 0 belongs to the username edit button; the password edit button gets kind 1.
        editButton.stateListener = new ReportDataTask(this, 0);
        inputRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createButtonRenderer();
        glyph = Diagnostics.glyph('\u270f', 16, 16);
        var editButton2 = new Button(inputRenderer, null, new ColoredImage(glyph, 0xFFD0D0D0), null);
        editButton2.stateListener = new ReportDataTask(this, 1);
        var textStyle = ((AbstractStyleParser) Diagnostics.currentGame).createTextStyle();
        textStyle.color = 0xFF00FF00;
        usernameField = new StatusLabel(this, textStyle, 9);
        var textStyle2 = ((AbstractStyleParser) Diagnostics.currentGame).createTextStyle();
        var usernameStyle = USERNAME_STYLE;
        passwordStyle = new TextLabel(textStyle2, usernameStyle);
        var panelRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createPanelRenderer();
        var textStyle3 = ((AbstractStyleParser) Diagnostics.currentGame).createTextStyle();
        var translate = Strings.translateWithSuffix("LoginUsername[i18n]: Login Username",
                                       ":", new StringBuilder());
        var textLabel2 = new TextLabel(textStyle3, translate);
        // Username row: a label pair from coloredPair, a spacer of 5, the right-aligned
        // usernameField, a spacer of 8 and the edit button. Each layout string in these files has
        // one character per element, as "-...." has here for five elements.
        var gameSettingsMenu = new GameSettingsMenu("-....", new Element[] {
                Strings.coloredPair(textLabel2, textLabel2, 0x80FFFFFF), GameBase.verticalSpacer(5),
                GameBase.rightMiddle(usernameField), GameBase.verticalSpacer(8), editButton }, 0);
        var textStyle4 = ((AbstractStyleParser) Diagnostics.currentGame).createTextStyle();
        var translate2 = Strings.translateWithSuffix("Password[i18n]: Password", ": ", new StringBuilder());
        var gameSettingsMenu2 = new GameSettingsMenu(".-..", new Element[] { GameBase.middleLeft(GameBase.withColor(0x80FFFFFF, new TextLabel(textStyle4,
                                                                                                                                 translate2))), Strings.labelCell(passwordStyle,
                                                                                                                                                                passwordStyle),
                                                                             GameBase.verticalSpacer(8), editButton2 }, 0);
        // Both rows go into one menu with kind 1. That menu is padded by 8 and wrapped in a panel
        // as loginPanel's first child.
        var gameSettingsMenu3 = new GameSettingsMenu("..", new Element[] { gameSettingsMenu, gameSettingsMenu2 }, 1);
        loginPanel.addChild(new app.gui.column.ComponentWrapper(panelRenderer, GameBase.padded(8, gameSettingsMenu3), 1), true);
        inputRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createButtonRenderer();
        verifyButton = new ToolbarAction(this, inputRenderer, Strings.translateWithSuffix(
                                                 "Verify[i18n]: Verify", "...", new StringBuilder()), 12);
        verifyButton.stateListener = new ReportDataTask(this, 2);
        inputRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createButtonRenderer();
        manageButton = new Button(inputRenderer, Strings.translateWithSuffix(
                                          "Manage[i18n]: Manage", "...", new StringBuilder()), null, null);
        manageButton.stateListener = new ReportDataTask(this, 3);
        panelRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createPanelRenderer();
        loginRow = new app.gui.column.ComponentWrapper(panelRenderer, 1);
        loginPanel.addChild(loginRow, false);
    }

    @Override
    public Element getTarget() {
        return loginPanel;
    }
}
