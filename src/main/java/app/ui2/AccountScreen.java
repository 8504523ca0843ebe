/*
 * Builds the account tab: a vertical box holding a tab list with one "Account" entry, whose
 * content is a column layout. Four panels go into that layout in order: the avatar picker, the
 * avatar store grid, an edit toolbar with profile and settings rows, and a shop toolbar with
 * inventory, purchase restore and (except on Apple) promo rows. Every button hands its presses to
 * an ActionTask bound to this screen, with ids 0 to 6, so ActionTask chooses what each press does.
 * getTarget exposes the vertical box, not this panel, as the element hosts mount.
 */
package app.ui2;

import app.advice.InputRenderer;
import panels.PanelCallback;
import app.ui11.EmailSearchSaver;
import app.ui13.GameBase;
import app.config.ConfigReport;
import icons.IconLinkResolver;
import app.ui8.Button;
import app.ui8.TextLabel;
import app.gameui.GameSettingsMenu;
import app.gui.Gui;
import app.model4.InsetWidget;
import app.model4.LinearLayout;
import app.layoutstyles.PanelStyle;
import app.network.NetworkManager;
import app.gui.column.ColumnLayout;
import app.gui.column.ComponentWrapper;
import app.gui.column.SelectList;
import app.gui.column.Strings;
import app.platform.Platform;
import app.profile2.Dispatcher;
import app.profile2.LoginScreen;
import app.profile2.ProfileScreen;
import app.profile2.LoginScreenBase;
import app.profile2.UserProfilePanel;
import spacing.SpacingPolicy;
import app.advice.ButtonStyle;
import app.style.LabelStyle;
import app.avatar2.ComponentFactory;
import app.theme.Theme;
import app.timeline.SplitBounds;
import widget.Widget;

public final class AccountScreen extends BasePanel {
    public static final ComponentFactory FACTORY = new ComponentFactory(29);
    /**
     * Root of this screen as returned by getTarget; the tab list is its first child.
     */
    public final LinearLayout scrollView = GameBase.verticalBox(2);
    public final UserProfilePanel avatarPicker;
    public final EmailSearchSaver avatarStore;

    public AccountScreen(IconLinkResolver context, SplitBounds bounds) {
        super(context);
        SelectList tabs = new SelectList(((Theme) Gui.theme).tabStyle(), 8);
        this.scrollView.addChild(tabs, true);
        Theme theme;
        // Receives the four panels below in call order (picker, store, edit toolbar, shop
        // toolbar), so reordering those calls reorders the panels.
        ColumnLayout columns = new ColumnLayout(Strings.columnStyle(theme = (Theme) Gui.theme, theme), 4, new SpacingPolicy(600, 5));
        // The column layout is the only tab entry, which is why the constructor ends by selecting
        // index 0.
        tabs.addEntry(GameBase.padded(columns, 0, 0, 5, 0), GameBase.translate("Account[i18n]: Account"));
        ProfileScreen profileScreen;
        // The picker wraps the profile screen held in the context; the cast throws if the context
        // returns another type for DEFAULT_STYLE.
        this.avatarPicker = new UserProfilePanel(profileScreen = (ProfileScreen) context.get(ProfileScreen.DEFAULT_STYLE));
        // The profile view is wired to the session of the NetworkManager held as this panel's
        // context provider; that cast must hold or construction fails.
        profileScreen.profileView.setEvents(((NetworkManager) this.viewTheme.contextProvider).session);
        PanelStyle pickerPanelStyle = ((Theme) Gui.theme).panelStyle();
        columns.setChildFlags(new ComponentWrapper(pickerPanelStyle, GameBase.centerFit(this.avatarPicker), 1), false, true, true);
        LoginScreenBase avatarList;
        // The store grid wraps the login screen from the context, and a Dispatcher over that grid
        // becomes the login screen's handler, so login events reach the grid; the object must also
        // be a LoginScreen for that cast.
        EmailSearchSaver avatarGrid = new EmailSearchSaver(avatarList = (LoginScreenBase) context.get(LoginScreenBase.EMPTY_STYLE));
        Dispatcher selection = new Dispatcher(avatarGrid, 21);
        ((LoginScreen) avatarList).loginHandler = selection;
        this.avatarStore = avatarGrid;
        // Results from the store grid come back to this screen through a PanelCallback with id 28.
        this.avatarStore.resultHandler = new PanelCallback(this, 28);
        columns.appendChild(this.avatarStore);

        String pickerTitle = Strings.translatedWithSuffix("ChooseAnAvatar[i18n]: Choose an avatar", "...", new StringBuilder());
        // The picker menu starts disabled; the Profile button is added as its entry, not placed in
        // a row on its own.
        MenuButton btnPicker = new MenuButton(this, pickerTitle, 0);
        btnPicker.setEnabled(false);
        InputRenderer profileStyle = ((Theme) Gui.theme).buttonStyle();
        String profileTitle = Strings.translatedWithSuffix("Profile[i18n]: Profile", "...", new StringBuilder());
        Button btnProfile = new Button(profileStyle, profileTitle, null, null);
        // ActionTask ids here: 0 Profile, 1 settings icon, 2 Settings, 3 currency, 4 Products, 5
        // Restore, 6 Promo; changing a number changes which action a button fires.
        btnProfile.stateListener = new ActionTask(this, 0);
        btnPicker.addButton(btnProfile);
        InputRenderer iconStyle = ((Theme) Gui.theme).buttonStyle();
        // Icon-only button: no title, and its image comes from the bounds passed in by the
        // factory.
        Button btnSettings = new Button(iconStyle, null, bounds.icon, null);
        btnSettings.stateListener = new ActionTask(this, 1);
        InputRenderer advancedStyle = ((Theme) Gui.theme).buttonStyle();
        String settingsTitle = Strings.translatedWithSuffix("Settings[i18n]: Settings", "...", new StringBuilder());
        Button btnAdvanced = new Button(advancedStyle, settingsTitle, null, null);
        btnAdvanced.stateListener = new ActionTask(this, 2);

        PanelStyle editPanelStyle = ((Theme) Gui.theme).panelStyle();
        LabelStyle profileLabelStyle = ((Theme) Gui.theme).labelStyle();
        String editProfile = Strings.translatedWithSuffix("EditTheProfile[i18n]: Edit the Profile", ":", new StringBuilder());
        // Label, icon button, then the picker held at width 140, which lines it up with the other
        // 140-wide row buttons.
        Widget[] profileRow = {GameBase.indent(8, GameBase.leftAligned(GameBase.tinted(-2130706433, new TextLabel(profileLabelStyle, editProfile)))), btnSettings, GameBase.withWidth(140, btnPicker)};
        // In every GameSettingsMenu here, the layout string has one character per child, e.g.
        // "-.." for this three-widget row; adding a widget without extending the string breaks
        // that match.
        GameSettingsMenu profileToolbar = new GameSettingsMenu("-..", profileRow, 0);
        LabelStyle settingsLabelStyle = ((Theme) Gui.theme).labelStyle();
        String editSettings = Strings.translatedWithSuffix("EditSettings[i18n]: Edit Settings", ":", new StringBuilder());
        Widget[] settingsRow = {GameBase.indent(8, GameBase.leftAligned(GameBase.tinted(-2130706433, new TextLabel(settingsLabelStyle, editSettings)))), GameBase.withWidth(140, btnAdvanced)};
        Widget[] editRows = {profileToolbar, new GameSettingsMenu("-.", settingsRow, 0)};
        // Single rows pass 0 as the last argument, while menus that stack rows pass 1.
        GameSettingsMenu editToolbar = new GameSettingsMenu("..", editRows, 1);
        columns.setChildFlags(new ComponentWrapper(editPanelStyle, editToolbar, 1), false, false, false);

        InputRenderer currencyStyle = ((Theme) Gui.theme).buttonStyle();
        Button btnCurrency = new Button(currencyStyle, "$", null, null);
        btnCurrency.stateListener = new ActionTask(this, 3);
        InputRenderer productsStyle = ((Theme) Gui.theme).buttonStyle();
        String productsTitle = Strings.translatedWithSuffix("Products[i18n]: Products", "...", new StringBuilder());
        Button btnProducts = new Button(productsStyle, productsTitle, null, null);
        btnProducts.stateListener = new ActionTask(this, 4);
        InputRenderer restoreStyle = ((Theme) Gui.theme).buttonStyle();
        String restoreTitle = Strings.translatedWithSuffix("Restore[i18n]: Restore", "...", new StringBuilder());
        Button btnRestore = new Button(restoreStyle, restoreTitle, null, null);
        btnRestore.stateListener = new ActionTask(this, 5);

        // the promo code row is left out on Apple platforms
        Widget promoRow;
        // On Apple an empty spacer fills the slot, so shopRows keeps three entries and still
        // matches its "..." layout string.
        if (ConfigReport.getApp().getDeviceInfo().platform != Platform.APPLE) {
            InputRenderer promoStyle = ((Theme) Gui.theme).buttonStyle();
            String promoTitle = Strings.translatedWithSuffix("Promo[i18n]: Promo", "...", new StringBuilder());
            Button promo = new Button(promoStyle, promoTitle, null, null);
            promo.stateListener = new ActionTask(this, 6);
            LabelStyle redeemLabelStyle = ((Theme) Gui.theme).labelStyle();
            String redeem = Strings.translatedWithSuffix("Redeem[i18n]: Redeem", ":", new StringBuilder());
            Widget[] redeemRow = {GameBase.tinted(-2130706433, GameBase.leftAligned(new TextLabel(redeemLabelStyle, redeem))), GameBase.withWidth(140, promo)};
            promoRow = new GameSettingsMenu("-.", redeemRow, 0);
        } else {
            promoRow = GameBase.emptySpacer();
        }

        PanelStyle shopPanelStyle = ((Theme) Gui.theme).panelStyle();
        LabelStyle inventoryLabelStyle = ((Theme) Gui.theme).labelStyle();
        String inventory = Strings.translatedWithSuffix("Inventory[i18n]: Inventory", ":", new StringBuilder());
        Widget[] inventoryRow = {GameBase.tinted(-2130706433, GameBase.leftAligned(new TextLabel(inventoryLabelStyle, inventory))), btnCurrency, GameBase.withWidth(140, btnProducts)};
        GameSettingsMenu inventoryToolbar = new GameSettingsMenu("-..", inventoryRow, 0);
        LabelStyle fixLabelStyle = ((Theme) Gui.theme).labelStyle();
        String fixPurchases = Strings.translatedWithSuffix("FixPurchases[i18n]: Fix Purchases", ":", new StringBuilder());
        Widget[] fixRow = {GameBase.tinted(-2130706433, GameBase.leftAligned(new TextLabel(fixLabelStyle, fixPurchases))), GameBase.withWidth(140, btnRestore)};
        Widget[] shopRows = {inventoryToolbar, new GameSettingsMenu("-.", fixRow, 0), promoRow};
        // The shop stack is padded with 8 on its first side only.
        InsetWidget shopToolbar = GameBase.padded(new GameSettingsMenu("...", shopRows, 1), 8, 0, 0, 0);
        columns.setChildFlags(new ComponentWrapper(shopPanelStyle, shopToolbar, 1), true, true, false);
        // Selecting the lone Account entry makes its content visible when the screen opens.
        tabs.setSelectedIndex(0);
    }

    @Override
    public final widget.Element getTarget() {
        return this.scrollView;
    }
}
