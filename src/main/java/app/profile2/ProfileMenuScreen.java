/*
 * Builds a group management menu. A header block holds a profile panel and a status label. Below
 * it, a block of rows holds the edit, profile, settings and leave buttons, each wired to a
 * GroupActionTask of kind 0 to 3. setClan records the clan to show and returns the header to its
 * label-only state with three buttons disabled. When a session exists, it then requests the clan
 * through fetchSingleOLD, with this screen as the result target.
 */
package app.profile2;

import app.account.UserId;
import app.action2.ScreenType;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.callback4.ResultCallback;
import app.effects.ColoredImage;
import app.gameui.GameSettingsMenu;
import app.game.ui.ActionButtonView;
import app.gui.column.Strings;
import app.model4.LinearLayout;
import app.network.NetworkManager;
import app.render.PaddedBoxRenderer;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;
import app.ui.state.Visibility;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.TextItem;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class ProfileMenuScreen extends ViewBase {

    public static final ScreenType MENU_SIZE = new ScreenType(27);

    /**
     * Root of the screen and its target. It holds the header block first and the ActionButtonView
     * with the menu rows second. It must stay declared before panel, which reads it during field
     * initialisation.
     */
    public final LinearLayout rootPanel = GameBase.verticalBox(8);

    /**
     * Holds the edit/profile row and the settings row. The leave row is kept separately in
     * leaveGroup and joined with this panel at the end of the constructor.
     */
    public final LinearLayout menuPanel = GameBase.verticalBox(3);

    /**
     * Profile panel of the header. It starts INVISIBLE_GONE and is hidden again on each setClan
     * change.
     */
    public final UserProfilePanel groupToggle;

    /**
     * Label shown in place of the profile panel; setClan makes it visible on every change.
     */
    public final TextItem joinedLabel;

    public final Button editButton;

    public final Button profileButton;

    public final Button settingsButton;

    /**
     * Leave row. Its button has no field, and setClan does not disable it.
     */
    public final GameSettingsMenu leaveGroup;

    public ChildSlots menuHandler;

    /** The bar of the member selected in the menu (a ValueRef whose current is null while none is). */
    public final app.asset.Holder selection = new app.asset.Holder(new app.awards.ValueRef());

    /** Shows the member picked from the menu with its profile, inside the menu's root panel. */
    public final Panel2 panel = new Panel2(this.rootPanel);

    public ComponentProvider session;

    /**
     * Compared by reference in setClan, so only a different instance triggers a reload.
     */
    public UserId clan;

    public ProfileMenuScreen(IconLinkResolver icons) {
        super(icons);
        groupToggle = new UserProfilePanel((ProfileScreen) icons.getIcon(ProfileScreen.DEFAULT_STYLE));
        var labelFor = Strings.labelStyle((AbstractStyleParser) Diagnostics.currentGame, (AbstractStyleParser) Diagnostics.currentGame);
        joinedLabel = new TextItem(labelFor);
        PaddedBoxRenderer panelRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createPanelRenderer();
        // Header block: the profile panel and the label stacked in one menu inside a panel.
        var element = new app.gui.column.ComponentWrapper(panelRenderer, new GameSettingsMenu("--", new Element[] { groupToggle, joinedLabel }, 1), 1);
        rootPanel.addChild(element, true);
        // Matches the visibility that setClan restores, though the buttons are not disabled here.
        groupToggle.setVisibility(Visibility.INVISIBLE_GONE);
        joinedLabel.setVisibility(Visibility.VISIBLE);
        var inputRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createButtonRenderer();
        var glyph = Diagnostics.glyph('\u270f', 16, 16);
        editButton = new Button(inputRenderer, null, new ColoredImage(glyph, 0xFFD0D0D0), null);
        // Kind 0 is edit, 1 profile, 2 settings and 3 leave; GroupActionTask tells them apart by
        // this value.
        editButton.stateListener = new GroupActionTask(this, 0);
        inputRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createButtonRenderer();
        profileButton = new Button(inputRenderer, Strings.translateWithSuffix("Profile[i18n]: Profile",
                                                                 "...", new StringBuilder()), null, null);
        profileButton.stateListener = new GroupActionTask(this, 1);
        var textStyle = ((AbstractStyleParser) Diagnostics.currentGame).createTextStyle();
        var translate2 = Strings.translateWithSuffix("EditTheProfile[i18n]: Edit the Profile",
                                        ":", new StringBuilder());
        menuPanel.addChild(new GameSettingsMenu("-..", new Element[] {
                GameBase.padded(8, GameBase.middleLeft(GameBase.withColor(0x80FFFFFF, new TextLabel(textStyle,
                                                                                                  translate2)))),
                editButton, GameBase.fixedWidth(140, profileButton) }, 0), false);
        inputRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createButtonRenderer();
        settingsButton = new Button(inputRenderer, GameBase.translate(
                                            "Settings[i18n]: Settings") + "...",
                                    null, null);
        settingsButton.stateListener = new GroupActionTask(this, 2);
        var textStyle2 = ((AbstractStyleParser) Diagnostics.currentGame).createTextStyle();
        var translate1 = Strings.translateWithSuffix("EditSettings[i18n]: Edit Settings",
                                        ":", new StringBuilder());
        menuPanel.addChild(new GameSettingsMenu("-.", new Element[] {
                GameBase.padded(8, GameBase.middleLeft(GameBase.withColor(0x80FFFFFF, new TextLabel(textStyle2,
                                                                                                  translate1)))),
                GameBase.fixedWidth(140, settingsButton) }, 0), false);
        inputRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createButtonRenderer();
        var button = new Button(inputRenderer, Strings.translateWithSuffix(
                                        "Leave[i18n]: Leave", "...", new StringBuilder()), null, null);
        button.stateListener = new GroupActionTask(this, 3);
        var textStyle3 = ((AbstractStyleParser) Diagnostics.currentGame).createTextStyle();
        var translate = Strings.translateWithSuffix("LeaveTheGroup[i18n]: Leave the Group",
                                       ":", new StringBuilder());
        leaveGroup = new GameSettingsMenu("-.", new Element[] {
                GameBase.padded(8, GameBase.middleLeft(GameBase.withColor(0x80FFFFFF, new TextLabel(textStyle3,
                                                                                                  translate)))),
                GameBase.fixedWidth(140, button) }, 0);
        panelRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createPanelRenderer();
        var gameSettingsMenu2 = new GameSettingsMenu("..", new Element[] { menuPanel, leaveGroup }, 1);
        rootPanel.addChild(new ActionButtonView(this, panelRenderer, gameSettingsMenu2), false);
    }

    @Override
    public Element getTarget() {
        return rootPanel;
    }

    /** Opened as a page (Clan Setup's Create opens it), the screen sits centred in a popup. */
    @Override
    public void drawTo(widget.Widget widget, int x, int y) {
        app.menu2.PopupWidget popup = new app.menu2.PopupWidget();
        popup.setContentView(GameBase.sizedPanel(460, Integer.MAX_VALUE, 10, rootPanel));
        widget.placeCentered(popup);
    }

    public final void setClan(UserId clan) {
        // The same instance does nothing, including null followed by null. Two different UserId
        // objects for the same clan still clear the header and refetch.
        if (clan != this.clan) {
            this.clan = clan;
            // Both branches reset the header and disable the three buttons. Only a non-null clan
            // with a session goes on to fetch, and the result arrives through ResultCallback code
            // 14.
            if (session == null || clan == null) {
                groupToggle.setVisibility(Visibility.INVISIBLE_GONE);
                joinedLabel.setVisibility(Visibility.VISIBLE);
                ButtonState buttonState = ButtonState.DISABLED;
                editButton.onStateChanged(buttonState);
                profileButton.onStateChanged(buttonState);
                settingsButton.onStateChanged(buttonState);
            } else {
                groupToggle.setVisibility(Visibility.INVISIBLE_GONE);
                joinedLabel.setVisibility(Visibility.VISIBLE);
                ButtonState buttonState = ButtonState.DISABLED;
                editButton.onStateChanged(buttonState);
                profileButton.onStateChanged(buttonState);
                settingsButton.onStateChanged(buttonState);
                ((NetworkManager) session.contextProvider).session.fetchSingleOLD(new ResultCallback(this, 14), this.clan);
            }
        }
    }
}
