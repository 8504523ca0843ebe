/*
 * Builds the popup pages of the game's UI. Each opener asks Ui.resolver (or the icon set) for a
 * screen, wraps it in a PageFactory with a type code, gives the screen a listener that holds the
 * page, fills the screen from its arguments, stores the caller's callback in the page, and most
 * then hand the page to GameBase.popups. getContent turns the type code back into the content's
 * screen class, so a page's type must match the screen it was built on. The instance methods
 * disable, setSelectedUser and showAccounts work on a ListedUsersDialog and fit only pages of type
 * 23 or 24. buy, both loadItems, loadProducts, loadCatalog, openGameLink and addUser start
 * purchases, loads or links instead of building a page themselves.
 */
package app.ui11;

import app.account.Account;
import app.account.UserId;
import app.collect.ObjectList;
import app.account.ProfileDetails;
import session.UserProfile;
import app.account.UserType;
import app.account.AccountEntry;
import app.avatar.AvatarService;
import app.callbacks.AvatarCallback;
import app.checkout.PurchaseTask;
import app.client.Client;
import app.collect.OrderedStore;
import widget.Element;
import app.session.Session;
import app.data.SessionData;
import app.client.ClientWrapper;
import app.inventory.InventoryItem2;
import app.system.Market;
import app.dialog.DialogBase;
import app.entries.DetailView;
import app.entries.EntryListScreen;
import app.entries.EntryScreen;
import app.model.Feature;
import app.font.FontMetrics;
import app.frames.PictureFrame;
import app.setup.GameOptions;
import app.games.GameService;
import app.advice.LabelLayout2;
import app.graphics.SpinnerIcon;
import app.gui.column.Strings;
import app.gui.bars.TitleBar;
import icons.IconLinkResolver;
import app.icons.Screen;
import app.icons.ScreenHolder;
import app.ui.Ui;
import elements.ImageBox;
import app.graphics.BadgedPicture;
import wallet.Currency;
import app.inventory.Inventory;
import app.inventory.InventoryItem;
import app.inventory.Price;
import app.inventory.PriceTable;
import app.inventory.Product;
import app.inventory.Store;
import app.items.ItemComparator;
import app.items.ItemPanel;
import app.layout2.Orientation;
import app.links.LinkCallback;
import app.account.AccountScreen;
import app.lists.ListPanel;
import app.gameui.Label;
import app.locale.Country;
import app.markup.Markup;
import app.match.MatchInfo;
import app.match.PlayerInfo;
import app.format.Ratio;
import app.io.RequestWriter;
import app.modes.GameMode;
import connection.Connection;
import app.options.OptionAction;
import app.options.OptionSpec;
import app.options.OptionsCallback;
import app.editor6.AdjustmentPage;
import app.editor6.TaskCallbackHandler;
import app.editor6.CreateDrawableDialog;
import app.editor5.EditorSession;
import app.editor6.OptimizeDialog;
import app.editor6.ResultListener;
import app.options.OptionsScreen;
import app.profile.Gender;
import app.film.Picture;
import app.pixel.Canvas;
import app.platform.Platform;
import app.profile2.AbstractPanel;
import app.profile2.ProjectModel;
import app.ui8.Button;
import app.profile2.ListedUsersDialog;
import app.ui.social.ProfileAction;
import app.profile2.ProfileCallback;
import app.profile2.ProfileContentScreen;
import app.profile2.ProfileEditor;
import app.profile2.ProfileEditorCallback;
import app.profile2.ProfilePairListener;
import app.profile2.ProfileForm;
import app.profile2.ProfileMenuScreen;
import app.profile2.ProfileScreen;
import app.profile2.ViewFactory;
import app.profile2.UserAdministrationScreen;
import app.profile2.UsernameEditorDialog;
import app.purchase.PurchaseAction;
import text.Entry;
import app.avatar2.ResultHandler;
import app.view4.JoinStage;
import app.skin.AbstractStyleParser;
import app.daemon.ComponentProvider;
import app.stats.MatchKeys;
import app.stats.PlayerStats;
import app.store.StoreClient;
import shop.AccountPanel;
import app.tasks.TaskCallback;
import app.theme.GameQueries;
import app.theme.Theme;
import app.time.DateTime;
import app.ui.state.ButtonState;
import app.ui.state.Visibility;
import actions.GameAction;
import app.ui12.GameCallback;
import app.ui12.ResultDialog;
import app.ui12.GameHistoryScreen;
import app.ui12.GameDisjoinHandler;
import app.ui12.ViewType;
import app.ui12.GamesListScreen;
import app.ui12.LiveGamesCallback;
import app.ui12.LiveGamesPanel;
import app.ui12.LiveGamesPanelBase;
import app.ui12.LiveGamesScreen;
import app.ui12.MatchHistoryScreen;
import app.ui12.MatchScreen;
import app.ui12.MultiCallback;
import app.ui12.PlayerScreen;
import app.ui13.GameBase;
import app.achievements.AchievementData;
import app.awards.AwardEditorScreen;
import app.ui3.DatePicker;
import app.action2.ConfirmListener;
import app.ui6.CurrencyScreen;
import app.action2.InventoryBuyPanel;
import app.ui6.ItemScreen;
import app.action2.PayWithCoinsScreen;
import app.ui6.ProductItem;
import app.ui6.ProductScreen;
import app.action2.ProductEditorWindow;
import app.action2.ProductsAndSpecialsScreen;
import app.auth.AuthService;
import app.action2.RefundScreen;
import app.action2.OfferScreen;
import app.action2.ScreenCallback;
import app.ui6.ShopSpec;
import app.ui8.Badge;
import app.ui8.ListMenu;
import app.model4.ContentView;
import views.Panel;
import app.ui8.OrientedBox;
import app.ui8.TextItem;
import app.ui8.TextLabel;
import app.ui8.ToggleGroup;
import app.specs.BasicSpec;

import java.util.Arrays;

public final class PageFactory extends DialogBase {
    /**
     * The caller's callback, of a type that depends on the page. Each opener that sets it does so
     * before the page is handed to GameBase.popups or GameBase.screens.
     */
    public Object callback;
    /**
     * Picks the cast in getContent. The values used here are 0, 1, 7 to 9, 11 to 13, 15, 17, 21 to
     * 25 and 29 to 33. Value 29 and any other unlisted value fall to OptionsScreen.
     */
    public final int type;

    public PageFactory(Screen screen, int type) {
        // type is final and is assigned before super hands the screen to DialogBase.
        this.type = type;
        super(screen);
    }

    public static PageFactory openProfile(ComponentProvider IS, Account IN) {
        ViewFactory spec = ProfileScreen.DEFAULT_STYLE;
        ProfileScreen screen;
        // Type 25 maps to ProfileScreen in getContent. The ProfileAction listener holds this page.
        // This opener returns the page without handing it to GameBase.popups itself.
        PageFactory page = new PageFactory(screen = (ProfileScreen) Ui.resolver.create(spec), 25);
        screen.listener = new ProfileAction(page, 22);
        screen.source = IS;
        screen.user = IN;
        // A null account leaves the title bar as the screen was created and opens no user menu.
        if (IN != null) {
            UserType accountType = IN.key.getType();
            UserType clan = UserType.CLAN;
            TitleBar titleBar = screen.titleBar;
            // The title follows the account's key type: CLAN gives Clan Profile, CREW gives Team
            // Profile, and any other type gives User Profile.
            if (accountType == clan) {
                titleBar.title = GameBase.translate("ClanProfile[i18n]: Clan Profile");
            } else if (IN.key.getType() == UserType.CREW) {
                titleBar.title = GameBase.translate("TeamProfile[i18n]: Team Profile");
            } else {
                titleBar.title = GameBase.translate("UserProfile[i18n]: User Profile");
            }
            // the profile shows in the user's menu, which loads it with the actions on the user
            app.profile2.UserMenuScreen.open(IS, IN.key);
        }
        return page;
    }

    /**
     * Opens the relations of the account to other accounts; a user picked there reaches the
     * callback. No request of the user service answers an account's relations, so the list shows
     * its "n/a" field, as it does when such a load fails.
     */
    public static void openRelations(ComponentProvider source, Account account, RelationCallback callback) {
        UserRelationsPage popup;
        // Type 33 maps to UserRelationsPage. The relations page is reached through the popup's
        // data model target, not through the popup itself.
        PageFactory page = new PageFactory(popup = (UserRelationsPage) Ui.resolver.create(UserRelationsPage.FACTORY), 33);
        // Links the popup back to this page, whose callback hears the user picked.
        popup.handler = new ActionHandler(page, 4);
        RelationsToOtherAccountsPage relations = (RelationsToOtherAccountsPage) popup.dataModel.target;
        relations.pageState = source;
        // The results panel is emptied first, so the n/a field is its only child, even on a popup
        // reused from an earlier opening.
        relations.resultsPanel.removeAllChildren();
        relations.resultsPanel.addChild(relations.naField, true);
        page.callback = callback;
        GameBase.popups.handlePress(page);
    }

    public static PageFactory openItem(InventoryItem item, String message) {
        ShopSpec spec = ItemScreen.SPEC;
        ItemScreen screen;
        // Type 13 maps to ItemScreen. The page is both shown and returned, so the caller can keep
        // a handle on it.
        PageFactory page = new PageFactory(screen = (ItemScreen) Ui.resolver.create(spec), 13);
        screen.item = item;
        screen.message = message;
        screen.listener = new GameAction(page, 12);
        GameBase.popups.handlePress(page);
        return page;
    }

    /** Shows the details of the room's game in the info dialog, centered on the screen. */
    public static void showDetails(media.discovery.MatchRoom room) {
        app.ui12.GameInfoScreen dialog = (app.ui12.GameInfoScreen) icons.Icons.DEFAULT.getIcon(app.ui12.GameInfoScreen.layoutKey);
        dialog.content.setMatch(room);
        widget.AbstractContainer screen = GameBase.SCREEN_SIZE;
        // The dialog is drawn at the screen's midpoint; on an 800 by 600 screen it is drawn at
        // 400, 300.
        dialog.drawTo(screen, screen.width / 2, screen.height / 2);
    }

    public static PageFactory openMatch(MatchInfo info) {
        ViewType spec = MatchScreen.SPEC;
        MatchScreen screen;
        // Type 9 maps to MatchScreen. info, its match and its player must be non-null, since the
        // key reads info.match.playKey and info.player.id.
        PageFactory page = new PageFactory(screen = (MatchScreen) Ui.resolver.create(spec), 9);
        screen.listener = new GameCallback(page, 0);
        // The key combines the match's play key with this player's id, so the screen shows this
        // player's view of the match. The second argument is passed as null.
        screen.show(info, null, MatchKeys.key(info.match.playKey, info.player.id));
        GameBase.popups.handlePress(page);
        return page;
    }

    public static void openAccount(ComponentProvider source, UserProfile profile, AccountCallback callback) {
        BasicSpec spec = AccountScreen.SPEC;
        AccountScreen screen;
        // Type 0 maps to AccountScreen. The panel inside the screen's holder is cast through
        // AbstractPanel to AccountPanel, so the holder must hold an AccountPanel.
        PageFactory page = new PageFactory(screen = (AccountScreen) Ui.resolver.create(spec), 0);
        screen.listener = new PageAction(page, 7);
        Screen content;
        Screen panelScreen = content = (Screen) screen.holder.screen;
        ((AccountPanel) (AbstractPanel) content).source = source;
        Account account;
        // A null profile yields a null account, which shows the panel's empty view and starts no
        // avatar load.
        if (profile != null) {
            account = profile.account;
        } else {
            account = null;
        }
        AccountPanel panel = (AccountPanel) (AbstractPanel) panelScreen;
        ListPanel list = panel.list;
        list.clear();
        // The list is cleared above, so it holds exactly one view. With an account, the loading
        // view stays while the avatar loader runs with an AvatarCallback (mode 3) that holds the
        // panel. The false flag is passed to the loader as given.
        if (account == null) {
            list.add(panel.emptyView, true);
        } else {
            list.add(panel.loadingView, true);
            // panel.source is the source set a few lines above. With a non-null account, that
            // source must be non-null and its clockProvider a Client, or this line throws.
            AvatarService avatars = ((Client) panel.source.clockProvider).avatars;
            AvatarCallback avatarCallback = new AvatarCallback(panel, 3);
            avatars.loader.load(avatarCallback, account, false);
        }
        page.callback = callback;
        GameBase.popups.handlePress(page);
    }

    public static void openUsernameEditor(ComponentProvider source, Account profile, boolean autoCreated, Object callback) {
        ViewFactory spec = UsernameEditorDialog.FACTORY;
        UsernameEditorDialog dialog;
        // Type 21 maps to UsernameEditorDialog. The ProfileCallback listener (mode 20) holds the
        // page.
        PageFactory page = new PageFactory(dialog = (UsernameEditorDialog) Ui.resolver.create(spec), 21);
        dialog.listener = new ProfileCallback(page, 20);
        dialog.user = source;
        dialog.profile = profile;
        TextLabel infoLabel = dialog.displayNameField;
        // Only one info text is shown. autoCreated wins even for a peer account. Otherwise a
        // non-null PEER account gets the login reminder, and every other case, a null profile
        // included, gets the general text.
        if (autoCreated) {
            infoLabel.setText(GameBase.format("UsernameEditorXHoursETC[i18n]: We have auto-created a username for the account. You are free to change your username anytime within the next {0} hours.",
                    24L));
        } else if (profile != null && profile.key.getType() == UserType.PEER) {
            infoLabel.setText(GameBase.translate("UsernameEditingInfoLoginETC[i18n]: Update the username for your account. Please make sure to login via your new username once you changed it."));
        } else {
            infoLabel.setText(GameBase.translate("UsernameEditingInfoForMiscETC[i18n]: You can update the username and display name below. Choose wisely."));
        }
        TextLabel displayNameField = dialog.displayNameEntry;
        app.ui8.ImageButton usernameField = dialog.usernameField;
        // A null profile gives both fields null text rather than leaving what the dialog showed
        // before.
        if (profile != null) {
            usernameField.setText(profile.displayName);
            displayNameField.setText(profile.title);
        } else {
            usernameField.setText(null);
            displayNameField.setText(null);
        }
        page.callback = callback;
        GameBase.popups.handlePress(page);
    }

    public static void openPayWithCoins(CharSequence message, long price, ConfirmListener callback) {
        app.action2.ScreenType spec = PayWithCoinsScreen.KEY;
        PayWithCoinsScreen screen;
        // Type 17 maps to PayWithCoinsScreen.
        PageFactory page = new PageFactory(screen = (PayWithCoinsScreen) Ui.resolver.create(spec), 17);
        screen.callback = new app.action2.ActionHandler(page, 20);
        screen.balanceLabel.setText(message);
        // The price is kept in the screen's timestamp field, the only place this opener stores it
        // on the screen.
        screen.timestamp = price;
        // shown when the coin balance does not cover the price
        screen.optionsList.setVisibility(((ClientWrapper) screen.context.clockProvider).cashier.getBalance(InventoryItem2.DEFAULT_KEY) < price ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
        // The price is formatted as text into the cost label; a price of 80 gives "-80 Coins".
        screen.costLabel.setText(GameBase.format("mXCoins[i18n]: -{0} Coins", String.valueOf(price)));
        page.callback = callback;
        GameBase.popups.handlePress(page);
    }

    public static void openEntry(PageAction callback, ComponentProvider source, Entry entry) {
        PryData spec = EntryScreen.SPEC;
        EntryScreen screen;
        // Type 1 maps to EntryScreen. The details view shows the entry before the first button
        // entry is set to disabled.
        PageFactory page = new PageFactory(screen = (EntryScreen) Ui.resolver.create(spec), 1);
        screen.listener = new PageAction(page, 14);
        screen.source = source;
        screen.details.show(entry);
        screen.buttons.setEntryState(0, ButtonState.DISABLED);
        page.callback = callback;
        GameBase.popups.handlePress(page);
    }

    public static void openPlayer(GameAction callback, PlayerInfo player, PlayerStats stats) {
        ViewType spec = PlayerScreen.SPEC;
        PlayerScreen screen;
        // Type 7 maps to PlayerScreen. The player and stats are stored on the screen as passed,
        // with no null check.
        PageFactory page = new PageFactory(screen = (PlayerScreen) Ui.resolver.create(spec), 7);
        screen.listener = new PageAction(page, 25);
        screen.player = player;
        screen.stats = stats;
        page.callback = callback;
        GameBase.popups.handlePress(page);
    }

    public static void openLiveGames(LiveGamesCallback callback, ComponentProvider source, boolean limited) {
        // The int constructor with 8 builds a LiveGamesScreen and wires its GameAction listener,
        // so this opener does not call Ui.resolver itself.
        PageFactory page = new PageFactory(8);
        LiveGamesPanel panel = (LiveGamesPanel) (LiveGamesPanelBase) ((LiveGamesScreen) page.content).holder.screen;
        // With limited false the scope is VIEWABLE_ALL. With limited true it is VIEWABLE_ALL only
        // when the client has the ALL_GAMES feature, and VIEWABLE otherwise.
        JoinStage scope = limited ? ((Client) source.clockProvider).features.has(Feature.ALL_GAMES) ? JoinStage.VIEWABLE_ALL : JoinStage.VIEWABLE : JoinStage.VIEWABLE_ALL;
        GameMode mode = GameMode.LIVE_FLASH;
        ListPanel list = panel.list;
        // The list is cleared, so the spinner is its only row while the games query runs.
        list.clear();
        AbstractStyleParser style = (AbstractStyleParser) Theme.current;
        SpinnerIcon spinner = Strings.createSpinner(style, style);
        list.add(new ContentView(spinner), true);
        // The TaskCallback gets the panel, source and scope. GameQueries.load hands it the query
        // built from the scope, the included and excluded modes, and the service's current filter.
        TaskCallback task = new TaskCallback(panel, source, scope);
        GameService games = ((Client) source.clockProvider).games;
        GameQueries.load(task, games, scope, GameMode.INCLUDED, GameMode.EXCLUDED, games.getFilter());
        page.callback = callback;
        GameBase.popups.handlePress(page);
    }

    public static void buy(Store store, ScreenCallback callback, String id, Currency... keys) {
        // The loading label is created before any branch, and the PurchaseTask (mode 4) takes it
        // along with the store, callback, id and keys.
        Label loading = Strings.showLoading("loading[i18n]: loading", new StringBuilder(), "...", false);
        PurchaseTask task = new PurchaseTask(loading, store, callback, id, keys, 4);
        Currency noKey = null;
        // There are three paths. A null id purchases with a null currency. An id on a connected
        // client purchases with the currency found for that id, or null when none is found. An id
        // on a disconnected client sends a request over the client's connection.
        if (id != null) {
            if (store.getClient().isConnected()) {
                Currency currency = store.findCurrency(id);
                store.purchase(task, currency != null ? currency : noKey, keys);
                return;
            }
            StoreClient client = store.getClient();
            ResultHandler handler = new ResultHandler(store, task, keys, 13, false);
            Connection connection = client.connection;
            // The request is one byte followed by the id string. Its reply goes through an
            // OptionAction (mode 9) to the ResultHandler (mode 13). An exception thrown while
            // creating, writing or sending reaches handler.onError instead of the caller.
            try {
                RequestWriter message = connection.createMessage();
                message.writeByte((byte) 1);
                message.writeString(id);
                message.send(new OptionAction(handler, 9));
            } catch (Exception e) {
                handler.onError(e);
            }
            return;
        }
        store.purchase(task, null, keys);
    }

    public static void openProductDetails(GameAction callback, StoreClient client, Product product, Currency currency) {
        ViewType spec = ProductScreen.SPEC;
        ProductScreen screen;
        // Type 11 maps to ProductScreen. The details view shows the product together with the
        // given currency.
        PageFactory page = new PageFactory(screen = (ProductScreen) Ui.resolver.create(spec), 11);
        screen.listener = new GameAction(page, 26);
        screen.client = client;
        DetailView details = screen.details;
        details.showProduct(product, currency);
        screen.buttons.setEntryState(0, ButtonState.DISABLED);
        page.callback = callback;
        GameBase.popups.handlePress(page);
    }

    public static void openCurrencyDetails(GameAction callback, StoreClient client, Currency currency) {
        ViewType spec = CurrencyScreen.SPEC;
        CurrencyScreen screen;
        // Type 12 maps to CurrencyScreen, with a GameAction listener of mode 0.
        PageFactory page = new PageFactory(screen = (CurrencyScreen) Ui.resolver.create(spec), 12);
        screen.listener = new GameAction(page, 0);
        screen.client = client;
        DetailView details = screen.details;
        details.show(currency);
        screen.buttons.setEntryState(0, ButtonState.DISABLED);
        page.callback = callback;
        GameBase.popups.handlePress(page);
    }

    public static void openProfileEditor(ProfilePairListener callback, ComponentProvider source, Account profile, app.account.Room details) {
        ViewFactory spec = ProfileEditor.SPEC;
        ProfileEditor editor;
        // Type 22 maps to ProfileEditor. profile and details must be non-null, since both are read
        // below without checks.
        PageFactory page = new PageFactory(editor = (ProfileEditor) Ui.resolver.create(spec), 22);
        editor.listener = new ProfileCallback(page, 27);
        editor.context = source;
        ScreenHolder holder = editor.holder;
        ProfileForm form = (ProfileForm) (AbstractPanel) holder.screen;
        form.source = source;
        // The placeholder picture named "pict" comes from the source's session resources. With a
        // null source the avatar view keeps whatever default image it had.
        if (source != null) {
            Picture placeholder = ((SessionData) source.data).resources.getPicture("pict");
            form.avatarView.setDefaultImage(placeholder);
        }
        // editorForm is the same holder screen as form above, cast again.
        ProfileForm editorForm = (ProfileForm) (AbstractPanel) holder.screen;
        editorForm.profile = profile;
        editorForm.details = details;
        app.film.PictBase picture = details.renderer;
        Panel avatarPanel = ((PictureFrame) editorForm.frameHolder.content).panel;
        app.ui8.ButtonState weight = app.ui8.ButtonState.NORM;
        ((ImageBox) avatarPanel.cells[0].content).setContent(picture);
        // The user fields and the group fields are shown in turn: exactly one set is visible,
        // chosen by whether the profile's key type is a group.
        editorForm.userFields.setVisibility(profile.key.getType().isGroup() ? Visibility.INVISIBLE_GONE : Visibility.VISIBLE);
        app.film.PictBase avatar = details.renderer;
        editorForm.avatarView.setPicture(avatar);
        editorForm.groupFields.setVisibility(profile.key.getType().isGroup() ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
        ListMenu countryBox = editorForm.countryBox;
        Country country = profile.extra2;
        // Index 0 of the country box means no country, so each country sits one past its ordinal;
        // a country with ordinal 3 selects index 4.
        countryBox.select(country == null ? 0 : country.ordinal() + 1);
        Gender gender = profile.extra4;
        ToggleGroup genderGroup = editorForm.genderGroup;
        // The gender group uses index 0 for no gender, 1 for M and 2 for any other value.
        if (gender == null) {
            genderGroup.select(0);
        } else if (gender == Gender.M) {
            genderGroup.select(1);
        } else {
            genderGroup.select(2);
        }
        Element peerSection = editorForm.peerSection;
        UserType accountType = details.owner.getType();
        UserType peer = UserType.PEER;
        // The peer section is shown only when the details' owner is a PEER. The group section
        // below uses the opposite test.
        peerSection.setVisibility(accountType == peer ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
        DateTime birthDate = profile.extra3;
        DatePicker picker = (DatePicker) editorForm.birthDateHolder.content;
        ListMenu monthBox = picker.monthBox;
        ListMenu dayBox = picker.dayBox;
        ListMenu yearBox = picker.yearBox;
        // With a birth date, day and month are selected directly from the date's values. Without
        // one, all three boxes go to index 0.
        if (birthDate != null) {
            dayBox.select(birthDate.getDay());
            monthBox.select(birthDate.getMonth());
            // clamp the year to the range offered by the year box
            int year = birthDate.getYear();
            int minYear = picker.minYear;
            if (year < minYear) {
                year = minYear;
            } else if (year > yearBox.getItemCount() + minYear - 2) {
                int lowestYear = picker.minYear;
                year = yearBox.getItemCount() + lowestYear - 2;
            }
            yearBox.select(year - picker.minYear + 1);
        } else {
            dayBox.select(0);
            monthBox.select(0);
            yearBox.select(0);
        }
        TextItem statusField = editorForm.statusField;
        String status = details.status;
        // A null status shows as an empty field.
        statusField.setText(status == null ? "" : status);
        boolean hasLink = details.link.isPresent();
        TextItem linkField = editorForm.linkField;
        // Without a link the field is set to empty, so no text from an earlier opening remains.
        if (hasLink) {
            linkField.setText(details.link.get().text);
        } else {
            linkField.setText("");
        }
        editorForm.groupSection.setVisibility(details.owner.getType() == peer ? Visibility.INVISIBLE_GONE : Visibility.VISIBLE);
        // The first button entry starts disabled.
        editor.buttons.setEntryState(0, ButtonState.DISABLED);
        page.callback = callback;
        GameBase.popups.handlePress(page);
    }

    public static void openOptions(OptionsCallback callback, GameOptions options, boolean readOnly) {
        OptionSpec spec = OptionsScreen.SPEC;
        OptionsScreen screen;
        // Type 29 has no case in getContent, which returns it through the default OptionsScreen
        // branch.
        PageFactory page = new PageFactory(screen = (OptionsScreen) Ui.resolver.create(spec), 29);
        screen.listener = new OptionAction(page, 3);
        // The screen holds what GameOptions.CODEC.copy returns for the options, cast to
        // GameOptions.
        screen.options = (GameOptions) GameOptions.CODEC.copy(options);
        screen.readOnly = readOnly;
        page.callback = callback;
        GameBase.popups.handlePress(page);
    }

    /**
     * Opens the optimize overlay on a copy of the session; the listener gets the result. With
     * disabled set, the overlay starts with optimizing switched off.
     */
    public static void showOverlay(ResultListener listener, EditorSession session, boolean disabled) {
        OptimizeDialog dialog = (OptimizeDialog) icons.Icons.DEFAULT.getIcon(OptimizeDialog.ROW_HEIGHT);
        // Type 30 maps to OptimizeDialog. The dialog comes from the default icon set, keyed by
        // OptimizeDialog.ROW_HEIGHT, not from Ui.resolver.
        PageFactory page = new PageFactory(dialog, 30);
        dialog.document = session;
        dialog.result = new TaskCallbackHandler(page, 2);
        dialog.disabled = disabled;
        page.callback = listener;
        // This page goes to GameBase.screens, where the other openers here use GameBase.popups.
        GameBase.screens.handlePress(page);
    }

    /**
     * Opens the award editor on the achievement, with the provider whose award types it offers;
     * the listener hears what the editor applies.
     */
    public static void showSearch(ActionHandler listener, ComponentProvider provider, AchievementData achievement) {
        AwardEditorScreen screen = (AwardEditorScreen) Ui.resolver.create(AwardEditorScreen.key);
        // Type 31 maps to AwardEditorScreen. The caller's listener goes straight onto the screen,
        // and the page's callback is left unset.
        PageFactory page = new PageFactory(screen, 31);
        screen.listener = listener;
        screen.awardTypes = provider;
        screen.imagePicker.showItem(achievement);
        GameBase.popups.handlePress(page);
    }

    public static boolean openGameLink(String url) {
        if (!url.startsWith("game://") && !url.startsWith("play://")) {
            return false;
        }
        // the app opens a play's or a game's link, after the login that it needs
        return ((app.state.GameApp) app.state.GameRegistry.game).handleLink(url);
    }

    /**
     * Opens the product editor on the product; the hub is the store service that Apply sends the
     * edit to, and the callback (the catalog's handler) is kept as the window's editor.
     */
    public static void showRequests(app.action2.ActionHandler callback, AuthService hub, InventoryItem2 product) {
        ProductEditorWindow window = (ProductEditorWindow) Ui.resolver.create(ProductEditorWindow.TYPE);
        // Type 32 maps to ProductEditorWindow. The caller's handler is both the window's editor
        // and the page's callback.
        PageFactory page = new PageFactory(window, 32);
        window.editor = callback;
        window.serverHub = hub;
        window.pictureButton.updateOfferDetails(product);
        page.callback = callback;
        GameBase.popups.handlePress(page);
    }

    /**
     * Loads the inventory's balances, products and ledger again under a loading label (the given
     * one, or the usual one when null), then gives the item what the inventory now holds for its
     * key, so a screen that shows the item shows it as it is. A failure goes to the callback.
     */
    public static void loadItems(Inventory inventory, MultiCallback callback, Label loading, InventoryItem item) {
        // A caller's label is reused, so the reload does not add a second loading label.
        Label label = loading != null ? loading : Strings.showLoading("loading[i18n]: loading", new StringBuilder(), "...", false);
        inventory.reload(new app.common.ResultHandler() {
            @Override
            public void onSuccess() {
                // The label is hidden first on both the success path and the failure path.
                label.hideLoading();
                // A null item skips the update. The balance is looked up by the item's key, and
                // only the remaining amount and expiry are copied. When the inventory returns the
                // very same object, nothing needs copying.
                InventoryItem current = item != null ? inventory.findBalance(item.key) : null;
                if (current != null && current != item) {
                    item.remaining = current.remaining;
                    item.expiry = current.expiry;
                }
            }

            @Override
            public void onFailure(Exception error) {
                label.hideLoading();
                callback.onFailure(error);
            }
        });
    }

    /**
     * Opens the shop's products for the balance keys, for the user to buy them: the inventory
     * fetches the products that hold the keys, and the handler (mode 4) shows them (loadProducts),
     * or first asks whether a DLC offer is to be bought on the platform's store instead. id names
     * the map pack that the items are bought for, or is null. A failure is shown to the user.
     */
    public static void loadItems(Inventory inventory, app.gameui.Callback callback, String id, app.inventory.BalanceKey... keys) {
        Label loading = Strings.showLoading("loading[i18n]: loading", new StringBuilder(), "...", false);
        // The ResultHandler (mode 4) receives the loading label, inventory, callback, id and keys.
        // The null argument is passed to fetchBalances as given.
        inventory.fetchBalances(new ResultHandler(loading, inventory, callback, id, keys, 4), null, keys);
    }

    /**
     * Opens the page of the inventory's products for the user to buy one (a null entry, where no
     * product held the key asked for, is left out); leaving the page calls the purchase off, and
     * the listener hears of it (start2).
     */
    public static void loadProducts(Inventory inventory, app.inventory.PurchaseListener callback, Product[] products) {
        // The first pass counts the non-null products so the array can be sized exactly, and the
        // second pass copies them in order; [A, null, B] becomes [A, B].
        int count = 0;
        for (Product product : products) {
            if (product != null) {
                count++;
            }
        }
        Product[] listed = new Product[count];
        count = 0;
        for (Product product : products) {
            if (product != null) {
                listed[count++] = product;
            }
        }
        // No price table or account is given, so openProducts shows no coin prices for these
        // products.
        openProducts(listed, null, null, new ScreenCallback() {
            @Override
            public void onClose() {
                callback.start2();
            }
        });
    }

    public static void loadCatalog(Store store, ScreenCallback callback, Product[] products) {
        Label loading = Strings.showLoading("loading[i18n]: loading", new StringBuilder(), "...", false);
        // The TaskCallback (mode 20) takes the loading label, products and callback. The query
        // runs against the catalog that the store's client reports.
        TaskCallback task = new TaskCallback(loading, products, callback, 20);
        store.getClient().query(task, store.getClient().getCatalog());
    }

    public static void openProducts(Product[] products, PriceTable prices, Account account, ScreenCallback callback) {
        ShopSpec spec = ProductsAndSpecialsScreen.SPEC;
        IconLinkResolver resolver = Ui.resolver;
        ProductsAndSpecialsScreen screen = (ProductsAndSpecialsScreen) resolver.create(spec);
        // Type 15 maps to ProductsAndSpecialsScreen.
        PageFactory page = new PageFactory(screen, 15);
        screen.listener = new app.action2.ActionHandler(page, 15);
        // Arrays.sort reorders the caller's array in place with ItemComparator (mode 15), so the
        // caller sees the new order too.
        Arrays.sort(products, new ItemComparator(15));
        ListPanel list = screen.list;
        list.clear();
        int first = 0;
        for (int i = 0; i < products.length; i++) {
            Product product = products[i];
            // Disabled products add no rows at all, neither an item nor a separator line.
            if (product.enabled) {
                String coinsText;
                // A coin price is shown only when a price table is given, the client supports
                // coins, and the product is not free (percent -100). The table must also hold a
                // COINS price for the product's sku, and the account must be null.
                if (prices != null && ((Client) screen.source.clockProvider).features.hasCoins() && product.priceInfo.percent != -100) {
                    Currency coins = Currency.COINS;
                    if (prices.get(coins, product.sku) != null && account == null) {
                        Price price = prices.get(coins, product.sku);
                        long amount = product.price.amount;
                        Ratio rate = price.rate;
                        // The coin amount is the product's price amount scaled by the rate; a rate
                        // of 1/2 on an amount of 200 gives "100 Coins".
                        coinsText = GameBase.format("XCoins[i18n]: {0} Coins", rate.numerator * amount / rate.denominator);
                    } else {
                        coinsText = null;
                    }
                } else {
                    coinsText = null;
                }
                ProductItem item;
                ItemPanel itemPanel = new ItemPanel(item = (ProductItem) resolver.create(ProductItem.SPEC), 11);
                itemPanel.product = product;
                TextLabel descriptionLabel = item.descriptionLabel;
                TextLabel titleLabel = item.titleLabel;
                TextLabel priceLabel = item.priceLabel;
                ImageBox image = item.image;
                Badge coinsBadge = item.coinsBadge;
                Element coinsView = item.coinsView;
                TextLabel originalPriceLabel = item.originalPriceLabel;
                // -100 marks a free product
                int percent = product.priceInfo.percent;
                // The badge text is null for no discount, the translated FREE for -100, and the
                // percent followed by % otherwise, so 25 gives "25%" and -30 gives "-30%".
                String badge = percent == 0 ? null : percent == -100 ? GameBase.translate("FREE[i18n]: FREE") : percent + "%";
                int badgeColor = percent == -100 ? -1 : -16777216;
                Canvas icon = product.icon;
                FontMetrics defaultFont = AbstractStyleParser.getInstance().font();
                FontMetrics textStyle = ((AbstractStyleParser) Theme.current).getSmallStyle();
                image.setContent(new BadgedPicture(icon, textStyle, badge, badgeColor, -1488128));
                // A discounted or free product also shows its undiscounted price, wrapped in KILL
                // markup, in the original-price label. The label is hidden when there is no
                // discount.
                if (percent != 0) {
                    originalPriceLabel.setText(Markup.parse("{KILL}" + product.price.format() + "{/KILL}"));
                    originalPriceLabel.setVisibility(Visibility.VISIBLE);
                } else {
                    originalPriceLabel.setVisibility(Visibility.INVISIBLE_GONE);
                }
                // A free product's button reads Get FREE. Otherwise Apple devices get Buy Now, and
                // other devices get the discounted price in bold followed by a fixed suffix.
                if (percent != -100) {
                    if (Platform.get().device.vendor == Market.APPLE) {
                        item.buttonText = Markup.parse(GameBase.translate("BuyNow[i18n]: Buy {BOLD}Now{/BOLD}") + "!");
                    } else {
                        item.buttonText = Markup.parse(GameBase.format("{BOLD}{0}{/BOLD}", product.priceInfo.apply(product.price).format()) + " \u207d\u00b9\u207e");
                    }
                } else {
                    item.buttonText = Markup.parse(GameBase.translate("GetFREE[i18n]: Get {WAVE}{BOLD}FREE{/BOLD}{/WAVE}") + "!");
                }
                // The price label shows the price after priceInfo is applied, the same value the
                // non-Apple button text uses.
                priceLabel.setText(product.priceInfo.apply(product.price).format());
                // The translated title is escaped before parsing, so markup characters in it show
                // as text. The subtitle is parsed unescaped, so its markup applies.
                titleLabel.setText(Markup.parse(Markup.escape(GameBase.translate(product.title))));
                descriptionLabel.setText(Markup.parse(GameBase.translate(product.subtitle)));
                if (coinsText != null) {
                    coinsView.setVisibility(Visibility.VISIBLE);
                    coinsBadge.setLabel(coinsText);
                } else {
                    coinsView.setVisibility(Visibility.INVISIBLE_GONE);
                    coinsBadge.setLabel(null);
                }
                var divider = item.divider;
                // Every item's divider is toggled once, and the first enabled item's divider is
                // toggled again. So the first row keeps the divider state the item was created
                // with, and every later row has it flipped.
                divider.toggle();
                item.listener = new GameAction(itemPanel, 23);
                itemPanel.callback = new PurchaseAction(screen, account, prices, 20);
                if (first == 0) {
                    divider.toggle();
                    first = 1;
                }
                // Each enabled product adds two rows: the item panel in a vertical gradient with
                // padding, then a horizontal separator line.
                list.add(GameBase.pad(GameBase.gradient(Orientation.VERTICAL, 150994943, 402653184, itemPanel), 0, 0, 1, 1), false);
                AbstractStyleParser skin = (AbstractStyleParser) Theme.current;
                LabelLayout2 line = Strings.createLine(skin, skin);
                Orientation horizontal = Orientation.HORIZONTAL;
                list.add(new OrientedBox(line, horizontal), false);
            }
        }
        page.callback = callback;
        GameBase.popups.handlePress(page);
    }

    public void disable(Account account) {
        // The content must be a ListedUsersDialog, so this fits only pages of type 23 or 24.
        ListedUsersDialog screen = (ListedUsersDialog) content;
        ProjectModel accountList = (ProjectModel) screen.listEntry.target;
        OrderedStore items = accountList.buttons;
        if (items != null) {
            // A null account disables every listed button in order and then the user list. A
            // non-null account disables only the button stored under its key, when one exists.
            if (account == null) {
                int i = 0;
                while (true) {
                    OrderedStore current = accountList.buttons;
                    // The bound is read from accountList.buttons on each pass rather than from the
                    // items captured above.
                    if (i >= current.order.size) {
                        screen.userList.setEnabledState(ButtonState.DISABLED);
                        return;
                    }
                    ((Button) current.getValue(i)).setEnabledState(ButtonState.DISABLED);
                    i++;
                }
            }
            Button item = (Button) items.order.get(account.key);
            if (item != null) {
                item.setEnabledState(ButtonState.DISABLED);
            }
        }
        // The user list is disabled on every path, including when there are no buttons at all.
        screen.userList.setEnabledState(ButtonState.DISABLED);
    }

    /**
     * Highlights the listed item of the user; a user who is not listed changes nothing.
     */
    public void setSelectedUser(UserId user) {
        ListedUsersDialog screen = (ListedUsersDialog) content;
        ProjectModel accountList = (ProjectModel) screen.listEntry.target;
        // A list without buttons leaves the selection unchanged.
        if (accountList.buttons != null) {
            Button item = (Button) accountList.buttons.getFor(user);
            if (item != null) {
                item.setEnabledState(ButtonState.ENABLED_HIGHLIGHTED);
            }
        }
    }

    /**
     * Adds the user to the members of a users page, once.
     */
    public static void addUser(ObjectList members, UserId user) {
        if (!members.contains(user, false)) {
            members.add(user);
        }
    }

    @Override
    public final Screen getContent() {
        // Each type casts the content to its screen class, so content built on a different screen
        // throws ClassCastException here. Types 23 and 24 both give ListedUsersDialog. Type 29 and
        // every unlisted value fall to OptionsScreen.
        switch (type) {
            case 0:
                return (AccountScreen) content;
            case 1:
                return (EntryScreen) content;
            case 2:
                return (EntryListScreen) content;
            case 3:
                return (GamesListScreen) content;
            case 4:
                return (ResultDialog) content;
            case 5:
                return (GameHistoryScreen) content;
            case 6:
                return (GameDisjoinHandler) content;
            case 7:
                return (PlayerScreen) content;
            case 8:
                return (LiveGamesScreen) content;
            case 9:
                return (MatchScreen) content;
            case 10:
                return (MatchHistoryScreen) content;
            case 11:
                return (ProductScreen) content;
            case 12:
                return (CurrencyScreen) content;
            case 13:
                return (ItemScreen) content;
            case 14:
                return (InventoryBuyPanel) content;
            case 15:
                return (ProductsAndSpecialsScreen) content;
            case 16:
                return (OfferScreen) content;
            case 17:
                return (PayWithCoinsScreen) content;
            case 18:
                return (RefundScreen) content;
            case 19:
                return (ProfileMenuScreen) content;
            case 20:
                return (app.profile2.PasswordChangeScreen) content;
            case 21:
                return (UsernameEditorDialog) content;
            case 22:
                return (ProfileEditor) content;
            case 23:
                return (ListedUsersDialog) content;
            case 24:
                return (ListedUsersDialog) content;
            case 25:
                return (ProfileScreen) content;
            case 26:
                return (ProfileContentScreen) content;
            case 27:
                return (CreateDrawableDialog) content;
            case 28:
                return (AdjustmentPage) content;
            case 30:
                return (OptimizeDialog) content;
            case 31:
                return (AwardEditorScreen) content;
            case 32:
                return (ProductEditorWindow) content;
            case 33:
                return (UserRelationsPage) content;
            default:
                return (OptionsScreen) content;
        }
    }

    public void showAccounts(app.ids.Pair[] entries, CharSequence title, CharSequence footer) {
        ListedUsersDialog screen = (ListedUsersDialog) content;
        // The entries and title fill the list, with null passed as the second argument.
        screen.listEntry.populateItems(entries, null, title);
        Element footerView = screen.usersPanel;
        // A non-null footer is set as the user list's text, and the users panel is shown. A null
        // footer hides the users panel and leaves the user list's text unchanged.
        if (footer != null) {
            screen.userList.setText(footer);
            footerView.setVisibility(Visibility.VISIBLE);
            return;
        }
        footerView.setVisibility(Visibility.INVISIBLE_GONE);
    }

    public PageFactory(int type) {
        this.type = type;
        Screen screen;
        // Only 23 builds a ListedUsersDialog. Any other value builds a LiveGamesScreen, which is
        // what openLiveGames relies on when it passes 8.
        switch (type) {
            case 23:
                {
                    ViewFactory spec = ListedUsersDialog.FACTORY;
                    screen = (ListedUsersDialog) Ui.resolver.create(spec);
                    break;
                }
            default:
                {
                    ViewType spec = LiveGamesScreen.SPEC;
                    screen = (LiveGamesScreen) Ui.resolver.create(spec);
                    break;
                }
        }
        // The screen is chosen before super because DialogBase takes it as its content. The
        // listener, which holds this page, is attached only after super returns.
        super(screen);
        switch (type) {
            case 23:
                ((ListedUsersDialog) screen).usersEntry = new ProfileAction(this, 5);
                return;
            default:
                ((LiveGamesScreen) screen).listener = new GameAction(this, 7);
                return;
        }
    }

    /**
     * Fixes type 24, which getContent maps to ListedUsersDialog.
     */
    public PageFactory(ListedUsersDialog screen) {
        // The dialog is supplied by the caller, and its users entry gets a ProfileAction of mode
        // 17, where the int constructor's type 23 uses mode 5.
        this.type = 24;
        super(screen);
        screen.usersEntry = new ProfileAction(this, 17);
    }
}
