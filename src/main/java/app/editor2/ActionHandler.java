/*
 * Routes one toggle-off event from many different buttons and menus to the matching piece of work,
 * chosen by the integer actionId fixed at construction. Each case casts owner and payload to the
 * types it expects and then does its job: it opens editor and confirmation dialogs, builds the
 * match or competition window, sends account and broadcast requests, or submits rename and
 * transfer commands to the game's input queue. Several cases hand a new callback that wraps this
 * same handler with another code to a dialog or request, so the user's answer comes back through
 * that callback object and not through this method. The cases share static state: GameBase.screen
 * for placing windows, Theme.skin for styles, GameRegistry.context for panels, and
 * Summary.lastTime for the broadcast timestamp.
 */
package app.editor2;

import app.advice.InputRenderer;
import app.editor3.SwapHost;
import app.ui2.LoginScreen;
import app.ui2.CachedDelegate;
import app.ui2.ComponentFactory2;
import app.ui2.ClickHandler;
import app.ui2.GameMode;
import app.ui3.DrawerPanel;
import app.ui3.LabelPanel2;
import app.ui3.MenuScreen;
import app.ui3.SelectionMode;
import app.ui12.PlayerListScreen;
import app.ui12.PlayerPanel;
import app.ui12.CampaignListDialog;
import app.ui12.GameDetailsView;
import app.ui12.Summary;
import app.ui12.GameEditorScreen;
import app.ui12.MultiCallback;
import app.ui12.ShowAction;
import app.ui12.StartGameAction;
import app.ui12.GamesListCallback;
import app.ui12.ViewType;
import app.ui12.CampaignActionListener;
import app.ui12.GameCreationView;
import app.ui12.BasePanel;
import app.ui12.DetailScreen;
import app.ui12.LobbyScreen;
import app.profile2.UserMenuScreen;
import app.profile2.ReportUserDialog;
import app.profile2.ClanMembershipScreen;
import app.profile2.UserActionListener;
import app.profile2.ProjectModel;
import app.profile2.ActionListener;
import app.editor6.DialogLauncher;
import app.editor6.TaskCallbackHandler;
import app.ui8.StateListenerAdapter;
import app.ui8.ListMenu;
import app.ui8.Button;
import app.ui8.TextLabel;
import app.ui8.ImageButton;
import app.ui8.LinkWidget;
import app.ui8.OrientedBox;
import app.ui8.TextItem;
import app.daemon.ComponentProvider;
import app.account.Account;
import app.account.UserId;
import app.ids.Pair;
import app.ids.IntCode;
import app.ids.Suid;
import app.model5.Piece;
import app.vfs.VfsFile;
import app.editor.AbstractFontRenderer;
import app.system.Transferable;
import app.system.DataFlavor;
import app.config.ConfigReport;
import app.pixel.Bitmap;
import app.model4.ContentView;
import app.model4.OverlayLayout;
import app.model4.LinearLayout;
import app.model4.InsetWidget;
import app.model4.PaddedWidget;
import app.model4.FixedSizeLayout;
import app.model4.FixedSizeView;
import app.gui.column.ColumnLayout;
import app.gui.column.Strings;
import app.gui.column.ComponentWrapper;
import app.font.Alignment;
import app.ui.state.MessageType;
import app.ui.state.ButtonState;
import app.ui.MainPanel;
import app.menu2.BaseDialog;
import app.menu2.MessageDialog;
import app.menu2.PopupWidget;
import app.menu.MenuItem;
import app.menu.MenuItemRow;
import app.menu.CenteredTitle;
import app.calendar.EventHandler;
import app.bundles.ui.CampaignScreen;
import app.bundles.ui.CampaignPage;
import app.bundles.ui.ClickAction;
import app.bundles.ui.HelpContentTask;
import packs.PackEntry;
import scheduling.RequestId;
import scheduling.ChannelId;
import app.format.FormatBase;
import app.editor4.I18nHandler;
import app.editor3.TroopCommandPanel;
import app.editor3.SwapHost;
import app.editor3.Slot;
import app.editor3.MissionSummaryScreen;
import app.editor3.TargetFinder;
import app.editor3.UnitSelectionPanel;
import app.serverlist.PromptDialog;
import app.serverlist.StructureListPanel;
import app.serverlist.TransferPanel;
import app.objects.Descriptor;
import app.objects.Table;
import app.tasks2.LoadTask;
import app.tasks2.ClientHolder;
import app.tasks2.AsyncAction;
import app.util.ArrayUtils;
import app.atlas.SoundGroup;
import app.client.Inventory;
import app.client.ClientConnection;
import app.client.DownloadQueue;
import app.client.DownloadRegistry;
import app.client.GameSettings;
import app.state.GameRegistry;
import app.tutorial.TutorialSelectionView;
import app.layout2.Orientation;
import app.editor7.MapValidatedBundle;
import app.asset.AsyncLoader;
import app.asset.ValueHolder;
import app.asset.ProgressCallback;
import app.asset.AssetCache;
import app.network.BaseNetworkService;
import app.network.NetworkManager;
import app.boot.StatePlay;
import app.boot.StateEdit;
import app.boot.MapDataSource;
import app.codec5.Play;
import app.codec5.PlayKey;
import app.view4.RoomRegistry;
import app.awards.ScreenController;
import app.awards.GameTask;
import app.action2.CoinInfoScreen;
import app.action2.CoinPurchaseScreen;
import app.action2.PurchaseAction;
import app.action2.DonateDialog;
import app.action2.PromoTask;
import app.inventory.TransactionType;
import app.inventory.InventoryItem2;
import app.ui11.PageFactory;
import app.ui.social.PanelHolder;
import app.ui13.GameBase;
import app.gameui.GameSettingsMenu;
import app.screens.ScreenLauncher;
import app.collect.ActionTask;
import app.collect.Callbacks;
import app.collect.ObjectList;
import app.map.MapView;
import app.combat.OwnershipHandler;
import ai2.InputQueue;
import app.behavior.ForwardingHandle;
import app.scale.ScaleMode;
import app.scale.ScaleConfig;
import game2.AiDifficulty;
import game.mission.World;
import app.effects.WrappedImage;
import app.layoutstyles.PanelStyle;
import app.style.LabelStyle;
import app.advice.ButtonStyle;
import app.advice.LabelWidget;
import app.styles.RichTextStyle;
import app.advice.LabelLayout2;
import app.layout.ReaderOverlay;
import app.advice.LabelLayout2;
import app.skin.Skin;
import app.theme.Theme;
import app.markup.Markup;
import markup.TextBuilder;
import app.info.AppUtils;
import app.standings.StandingsView;
import app.standings.StandingsTab;
import app.rankings.StandingsModel;
import view.ScrollPane;
import app.backend2.GoogleSignInProvider;
import task.DispatchCallback;
import app.checkout.ActionDispatcher;
import app.results.ResultMerger;
import app.logging.Logger;
import app.logging.Loggers;
import app.io.Encoder;
import app.time.DateTime;
import app.session.AccountManager;
import app.error2.ArenaException;
import actor.Actor;
import stock.StockItem;
import stock.TradePermission;
import effect.TitleEffect;
import effect.TransferAssetsEffect;
import controller.GameController;
import icons.Icons;
import icons.IconLinkResolver;
import icons.ViewBase;
import media.discovery.MatchRoom;
import media.discovery.RoomController;
import media.discovery.GameSession;
import widget.Element;
import arena.FxArena;
import game.sfx.SfxSlot;
import com.android.billingclient.api.d;

/**
 * One listener type serves many unrelated controls: the listener that triggers onToggleOff decides
 * nothing itself, and actionId alone selects the case. A handler built with an id that no case
 * names falls into the default branch, which treats owner as a PromptDialog.
 */
public final class ActionHandler extends StateListenerAdapter {
    /**
     * Object the action acts on, usually the screen or dialog that created this handler; its real
     * type is fixed per actionId and a mismatch fails with a ClassCastException at the cast.
     */
    public final Object owner;
    /**
     * Extra argument whose type also depends on actionId: a bundle, registry, game controller,
     * button, session or array, as each case casts it.
     */
    public final Object payload;
    /**
     * Selects the case in onToggleOff; it is final, so one handler instance always performs the
     * same action.
     */
    public final int actionId;

    /**
     * The boolean argument plays no part in dispatch; the result is the same as the three-argument
     * constructor with owner and id in swapped positions.
     */
    public ActionHandler(int actionId, Object payload, Object owner, boolean extra) {
        this.actionId = actionId;
        this.payload = payload;
        this.owner = owner;
    }

    /**
     * Same state as the other constructor, with the argument order owner, payload, id. Case 3 uses
     * this form to build a code-15 handler for the All Games button.
     */
    public ActionHandler(Object owner, Object payload, int actionId) {
        this.actionId = actionId;
        this.owner = owner;
        this.payload = payload;
    }

    // What owner and payload hold depends on actionId.
    @Override
    public final void onToggleOff() {
        // Codes 0 to 27 and 29 have their own cases, and every other value goes to the default
        // rename commit, including code 28, which the rename prompt uses.
        switch (actionId) {
            case 0: {
                // Trigger editor popup: owner carries the combo box and the object it targets, and
                // payload is the map bundle that the opened dialog edits.
                TriggerEditDialog self = (TriggerEditDialog) owner;
                MapValidatedBundle bundle = (MapValidatedBundle) payload;

                // Index 1 opens the configure popup for a Descriptor target and index 2 opens the
                // table editor for a Table target; index 0 and any other value open nothing.
                int value = self.popupCombo.selectedIndex;
                if (value == 1) {
                    GameBase.screen.placeCentered(new ConfigurePopup(bundle, (Descriptor) self.popupTarget));
                } else if (value == 2) {
                    GameBase.screen.placeCentered(new EditorDialog(bundle, (Table) self.popupTarget));
                }
                break;
            }
            case 1: {
                // Opens the alliance dialog for the map bundle, seeded with the faction dialog's
                // current techState.
                FactionEditDialog self = (FactionEditDialog) owner;
                MapValidatedBundle bundle = (MapValidatedBundle) payload;
                GameBase.screen.placeCentered(new AllianceDialog(bundle, self.techState));
                break;
            }
            case 2:
                // Reset is not done here: the dialog's answer goes to a CachedDelegate that holds
                // this handler and code 4, which carries out or drops the reset.
                AbstractFontRenderer.showDialogNoResult(
                        MessageType.INQUIRY,
                        GameBase.translate("ResetSettings[i18n]: Reset Settings"),
                        GameBase.translate("ResetSettingsETC[i18n]: Do you really want to reset all the settings. This action cannot be undone!"),
                        new CachedDelegate(this, 4),
                        new CharSequence[]{GameBase.translate("Reset[i18n]: Reset"), GameBase.translate("Cancel[i18n]: Cancel")});
                break;
            case 3: {
                // Match window: payload is the room registry, and its summary supplies both the
                // best play to show and the key of the current entry, which is used to look up the
                // session controller.
                RoomRegistry registry = (RoomRegistry) payload;
                Play play = registry.computeSummary().bestPlayer;
                // With no best play nothing is built or drawn, but the owner dialog is still
                // refreshed after the if.
                if (play != null) {
                    // computeSummary() is called a second time here to get the current entry, so
                    // the play and the controller come from two separate summary calls.
                    RoomController controller = registry.findEntry(registry.computeSummary().currentEntry.key).session;
                    MatchRoom room = new MatchRoom(controller, play);
                    // The window is created from the shared icon factory; its delegate serves as
                    // the context from which every sub-panel below is fetched by key.
                    CampaignListDialog dialog = (CampaignListDialog) Icons.DEFAULT.create(CampaignListDialog.LIST_STYLE);
                    // The match's label for the hosting user is translated once and then reused
                    // for both the window title and the bold header text.
                    String label = GameBase.translate(room.match.labelFor(room.host.getUser()));
                    // Competition matches get a header, a link block and a details panel; other
                    // matches get only a summary panel. The same isMultiGame() test is repeated
                    // below, so all three checks must agree.
                    boolean competition = room.match.settings.getType().isMultiGame();
                    ColumnLayout list = dialog.list;
                    IconLinkResolver context = (IconLinkResolver) dialog.delegate;
                    if (competition) {
                        dialog.dialog.label = GameBase.translateFormat("CompetitionX[i18n]: Competition: {0}", label);
                        PanelStyle headerStyle = ((Skin) Theme.skin).panelStyle();
                        LabelStyle titleStyle = ((Skin) Theme.skin).labelStyle();
                        // Markup braces wrap the label so it renders bold; the subtitle below is
                        // plain translated text.
                        CharSequence boldLabel = Markup.parse("{BOLD}" + label + "{/BOLD}");
                        TextLabel titleLabel = new TextLabel(titleStyle, boldLabel);
                        FixedSizeView titleGap = GameBase.fixedSpacer(3);
                        LabelStyle subtitleStyle = ((Skin) Theme.skin).labelStyle();
                        String subtitle = GameBase.translate(room.match.subtitle);
                        Element[] titleItems = {titleLabel, titleGap,
                                GameBase.alignCenter(-2130706433, new TextLabel(subtitleStyle, subtitle))};
                        // The header is two nested column menus: title, gap and subtitle inside,
                        // then that column, a gap and the match listener's content view, with
                        // insets 12, 5, 6 and 8 around it.
                        GameSettingsMenu titleColumn = new GameSettingsMenu("...", titleItems, 1);
                        FixedSizeView headerGap = GameBase.verticalSpacer(8);
                        Element[] headerItems = {titleColumn, headerGap,
                                GameBase.leftTop(new ContentView(room.match.listener))};
                        InsetWidget header = GameBase.withInsets(new GameSettingsMenu("-..", headerItems, 0), 12, 5, 6, 8);
                        // The header goes into the window's list with all three flags false; the
                        // standings section added later passes true, true, false instead.
                        list.setChildFlags(new ComponentWrapper(headerStyle, header, 1), false, false, false);

                        InputRenderer detailsStyle = ((Skin) Theme.skin).buttonStyle();
                        String detailsText = Strings.withSuffix("Details[i18n]: Details", "...", new StringBuilder());
                        Button detailsButton = new Button(detailsStyle, detailsText, null, null);
                        detailsButton.stateListener = new ShowAction(room, 0);
                        InputRenderer gamesStyle = ((Skin) Theme.skin).buttonStyle();
                        String gamesText = GameBase.translate("AllGames[i18n]: All Games");
                        Button gamesButton = new Button(gamesStyle, gamesText, null, null);
                        // All Games does not use ShowAction like its neighbours: it gets a fresh
                        // handler with code 15 whose owner is this window and whose payload is the
                        // room, so pressing it runs the games-list case below.
                        gamesButton.stateListener = new ActionHandler(dialog, room, 15);
                        InputRenderer playersStyle = ((Skin) Theme.skin).buttonStyle();
                        String playersText = GameBase.translate("AllPlayers[i18n]: All Players");
                        Button playersButton = new Button(playersStyle, playersText, null, null);
                        // Details and All Players both use ShowAction on the same room, told apart
                        // only by the index 0 or 1.
                        playersButton.stateListener = new ShowAction(room, 1);

                        PanelStyle linksStyle = ((Skin) Theme.skin).panelStyle();
                        LabelStyle competitionStyle = ((Skin) Theme.skin).labelStyle();
                        String competitionText = Strings.withSuffix("Competition[i18n]: Competition", ":", new StringBuilder());
                        Element[] competitionItems = {
                                GameBase.withPadding(12, GameBase.alignCenter(-2130706433,
                                        GameBase.wrapContent(new TextLabel(competitionStyle, competitionText)))),
                                GameBase.withWidth(140, detailsButton)};
                        GameSettingsMenu competitionRow = new GameSettingsMenu("-.", competitionItems, 0);
                        LabelStyle gamesLabelStyle = ((Skin) Theme.skin).labelStyle();
                        String gamesLabel = Strings.withSuffix("GameListing[i18n]: Game Listing", ":", new StringBuilder());
                        Element[] gamesItems = {
                                GameBase.indented(12, GameBase.leftMiddle(GameBase.colored(-2130706433, new TextLabel(gamesLabelStyle, gamesLabel)))),
                                GameBase.withWidth(140, gamesButton)};
                        GameSettingsMenu gamesRow = new GameSettingsMenu("-.", gamesItems, 0);
                        LabelStyle playersLabelStyle = ((Skin) Theme.skin).labelStyle();
                        String playersLabel = Strings.withSuffix("UserListing[i18n]: User Listing", ":", new StringBuilder());
                        Element[] playersItems = {
                                GameBase.indented(12, GameBase.leftMiddle(GameBase.colored(-2130706433, new TextLabel(playersLabelStyle, playersLabel)))),
                                GameBase.withWidth(140, playersButton)};
                        // Three rows, each a label next to a 140-wide button, stacked in one
                        // column and added to the list as the links block.
                        Element[] linkRows = {competitionRow, gamesRow, new GameSettingsMenu("-.", playersItems, 0)};
                        GameSettingsMenu links = new GameSettingsMenu("...", linkRows, 1);
                        list.setChildFlags(new ComponentWrapper(linksStyle, links, 1), false, false, false);
                    } else {
                        // A plain game gets only a title and a summary panel built around the
                        // editor screen for this room, with no link buttons.
                        dialog.dialog.label = GameBase.translateFormat("GameX[i18n]: Game: {0}", label);
                        PanelStyle summaryStyle = ((Skin) Theme.skin).panelStyle();
                        long lastBroadcast = Summary.lastTime;
                        GameEditorScreen editor = (GameEditorScreen) context.getIcon(GameEditorScreen.TYPE);
                        Summary summary = new Summary(editor, room);
                        list.setChildFlags(new ComponentWrapper(summaryStyle, summary, 1), false, false, false);
                    }

                    ViewType playersKey = PlayerPanel.KEY;
                    long lastTime = Summary.lastTime;
                    // Every match, competition or not, gets the player panel: it is bound to the
                    // room before its summary is added to the list.
                    PlayerPanel playerPanel = (PlayerPanel) context.getIcon(playersKey);
                    Summary playersSummary = new Summary(playerPanel);
                    playerPanel.bind(room);
                    list.setChildFlags(playersSummary, false, false, false);

                    ViewBase shown;
                    if (room.match.settings.getType().isMultiGame()) {
                        PanelStyle detailsPanelStyle = ((Skin) Theme.skin).panelStyle();
                        // The same GameEditorScreen icon type is fetched again here, and its
                        // fields are filled in below before its summary is appended to the list.
                        GameEditorScreen details = (GameEditorScreen) context.getIcon(GameEditorScreen.TYPE);
                        ComponentProvider provider = GameRegistry.context;
                        Summary detailsSummary = new Summary(details);
                        // The editor screen learns its provider and room first, so the buttons and
                        // status badges created after this point belong to this match.
                        details.owner = provider;
                        details.game = room;
                        LinearLayout content = details.contentPanel;
                        // The content panel is emptied before the status, message and start rows
                        // are added, so whatever it held before is replaced, not appended to.
                        content.removeAllChildren();
                        IconLinkResolver detailsContext = (IconLinkResolver) details.delegate;

                        InputRenderer joinStyle = ((Skin) Theme.skin).buttonStyle();
                        String joinText = GameBase.translate("Join[i18n]: Join");
                        Button joinButton = new Button(joinStyle, joinText, null, null);
                        // Join starts out highlighted and is wired to StartGameAction mode 0;
                        // Disjoin goes to ActionDispatcher code 22 on the same editor screen.
                        joinButton.setState(ButtonState.ENABLED_HIGHLIGHTED);
                        joinButton.stateListener = new StartGameAction(details, room, 0);
                        details.nameField = new PaddedWidget(joinButton, 120, 0);
                        InputRenderer leaveStyle = ((Skin) Theme.skin).buttonStyle();
                        String leaveText = GameBase.translate("Disjoin[i18n]: Disjoin");
                        Button leaveButton = new Button(leaveStyle, leaveText, null, null);
                        leaveButton.stateListener = new ActionDispatcher(details, 22);
                        details.timeField = new PaddedWidget(leaveButton, 120, 0);
                        // enrollmentSlot and stateSlot start as empty labels; the status badges
                        // built below are kept on the screen as fields, not added here.
                        details.enrollmentSlot = GameBase.emptyLabel();

                        // The pending view is a main panel built from the drawer icon and a map
                        // data source for this room.
                        DrawerPanel drawer = (DrawerPanel) detailsContext.getIcon(DrawerPanel.typeKey);
                        MapDataSource source = new MapDataSource(room);
                        details.pendingField = new MainPanel(drawer, source, true);
                        LabelStyle waitingStyle = ((Skin) Theme.skin).labelStyle();
                        CharSequence waitingText = GameBase.translate("Waiting[i18n]: Waiting");
                        details.summaryField = new TextLabel(waitingStyle, waitingText);
                        LabelStyle progressStyle = ((Skin) Theme.skin).labelStyle();
                        CharSequence progressText = GameBase.translate("inProgress[i18n]: in Progress");
                        details.inProgressLabel = new TextLabel(progressStyle, progressText);
                        LabelStyle completedStyle = ((Skin) Theme.skin).labelStyle();
                        String completedText = GameBase.translate("Completed[i18n]: Completed");
                        details.completedLabel = new TextLabel(completedStyle, completedText);
                        LabelStyle deletedStyle = ((Skin) Theme.skin).labelStyle();
                        String deletedText = GameBase.translate("Deleted[i18n]: Deleted");
                        details.deletedLabel = new TextLabel(deletedStyle, deletedText);
                        details.stateSlot = GameBase.emptyLabel();

                        ComponentFactory2 badgeKey = MenuScreen.FACTORY;
                        // Each status badge fetches its own MenuScreen icon from the same factory,
                        // and its selection mode gives the tone: NONE for not enrolled and status
                        // n/a, MODE for enrolled, advanced and playing, MODE_NEGATIVE for
                        // eliminated, MODE_POSITIVE for winner and finished.
                        MenuScreen badge = (MenuScreen) detailsContext.getIcon(badgeKey);
                        SelectionMode neutral = SelectionMode.NONE;
                        shown = dialog;
                        String notEnrolled = GameBase.translate("notEnrolled[i18n]: not enrolled");
                        details.notEnrolledStatus = new MainPanel(badge, neutral, notEnrolled);
                        MenuScreen unavailableBadge = (MenuScreen) detailsContext.getIcon(badgeKey);
                        String unavailable = GameBase.translate("statusNA[i18n]: status n/a");
                        details.unavailableStatus = new MainPanel(unavailableBadge, neutral, unavailable);
                        MenuScreen enrolledBadge = (MenuScreen) detailsContext.getIcon(badgeKey);
                        SelectionMode highlighted = SelectionMode.MODE;
                        String enrolled = GameBase.translate("enrolled[i18n]: enrolled");
                        details.enrolledStatus = new MainPanel(enrolledBadge, highlighted, enrolled);
                        MenuScreen advancedBadge = (MenuScreen) detailsContext.getIcon(badgeKey);
                        String advanced = GameBase.translate("advanced[i18n]: advanced");
                        details.advancedStatus = new MainPanel(advancedBadge, highlighted, advanced);
                        MenuScreen eliminatedBadge = (MenuScreen) detailsContext.getIcon(badgeKey);
                        SelectionMode negative = SelectionMode.MODE_NEGATIVE;
                        String eliminated = GameBase.translate("eliminated[i18n]: eliminated");
                        details.eliminatedStatus = new MainPanel(eliminatedBadge, negative, eliminated);
                        MenuScreen playingBadge = (MenuScreen) detailsContext.getIcon(badgeKey);
                        String playing = Strings.withSuffix("playing[i18n]: playing", "...", new StringBuilder());
                        details.playingStatus = new MainPanel(playingBadge, highlighted, playing);
                        MenuScreen winnerBadge = (MenuScreen) detailsContext.getIcon(badgeKey);
                        SelectionMode positive = SelectionMode.MODE_POSITIVE;
                        String winner = GameBase.translate("winner[i18n]: winner");
                        details.winnerStatus = new MainPanel(winnerBadge, positive, winner);
                        MenuScreen finishedBadge = (MenuScreen) detailsContext.getIcon(badgeKey);
                        String finished = GameBase.translate("finished[i18n]: finished");
                        details.finishedStatus = new MainPanel(finishedBadge, positive, finished);

                        // Status column: spacing of 5, the enrollment slot, a gap of 3, the state
                        // slot and another 5, inside a vertical group with spacing 8.
                        LinearLayout statusBox = GameBase.verticalGroup(8);
                        content.addChild(statusBox, false);
                        Element[] statusItems = {GameBase.fixedSpacer(5), details.enrollmentSlot, GameBase.fixedSpacer(3),
                                details.stateSlot, GameBase.fixedSpacer(5)};
                        statusBox.addChild(new GameSettingsMenu(".....", statusItems, 1), true);
                        // Inside this branch the multi-game test has already passed, so the rules'
                        // isOpen flag decides whether the Join and Disjoin buttons are shown.
                        if (room.match.settings.getType().isMultiGame() && room.match.rules.isOpen) {
                            statusBox.addChild(GameBase.verticalSpacer(10), false);
                            Element[] buttons = {details.nameField, details.timeField};
                            statusBox.addChild(GameBase.withWidth(140, GameBase.centered(new GameSettingsMenu("--", buttons, 1))), false);
                        }
                        // The message slot is assigned and added to the content in one expression,
                        // so the field and the visible child are the same empty label.
                        content.addChild(details.messageSlot = GameBase.emptyLabel(), false);

                        InputRenderer startStyle = ((Skin) Theme.skin).buttonStyle();
                        String startText = GameBase.translate("Start[i18n]: Start");
                        Button startButton = new Button(startStyle, startText, null, null);
                        // Start uses StartGameAction mode 1 on the same screen and room, as
                        // opposed to mode 0 for Join.
                        startButton.stateListener = new StartGameAction(details, room, 1);
                        Skin boxSkin = (Skin) Theme.skin;
                        LabelLayout2 boxStyle = Strings.boxStyle(boxSkin, boxSkin);
                        Orientation orientation = Orientation.HORIZONTAL;
                        OrientedBox box = new OrientedBox(boxStyle, orientation);
                        LabelStyle startEarlyStyle = ((Skin) Theme.skin).labelStyle();
                        String startEarlyText = Strings.withSuffix("StartEarly[i18n]: Start Early", ": ", new StringBuilder());
                        TextLabel startEarlyLabel = new TextLabel(startEarlyStyle, startEarlyText);
                        Element[] startItems = {
                                GameBase.fillWidth(GameBase.alignCenter(-2130706433,
                                        GameBase.withMinWidth(startEarlyLabel.getItemCount(), startEarlyLabel))),
                                GameBase.withWidth(140, startButton)};
                        Element[] startColumn = {box, new GameSettingsMenu("-.", startItems, 0)};
                        // The start row becomes the screen's actionMenu field as it is added, so
                        // later code can reach it through that field.
                        content.addChild(details.actionMenu = new GameSettingsMenu("..", startColumn, 1), false);
                        InsetWidget paddedDetails = GameBase.withPadding(12, detailsSummary);
                        // This section is appended to the list, not added through setChildFlags
                        // like the other sections.
                        list.appendChild(new ComponentWrapper(detailsPanelStyle, paddedDetails, 1));
                    } else {
                        shown = dialog;
                    }

                    // Standings exist only for multi-game matches; for other matches tab stays
                    // null and the whole section below is skipped.
                    boolean showStandings = room.match.settings.getType().isMultiGame();
                    StandingsTab tab;
                    if (showStandings) {
                        StandingsView standings = (StandingsView) context.getIcon(StandingsView.KEY);
                        StandingsModel model = room.getStandings();
                        tab = new StandingsTab(standings, model);
                    } else {
                        tab = null;
                    }
                    if (tab != null) {
                        StandingsView standings = (StandingsView) tab.view;
                        ScrollPane scroll = standings.scroll;
                        // The standings view's scroll pane is taken apart: its child is detached,
                        // the pane is removed from the container, and the child is added to the
                        // container in its place. Clearing standings.scroll means a later pass
                        // finds null and skips this step.
                        if (scroll != null) {
                            Element child = scroll.child;
                            scroll.setSingleChild(null);
                            LinearLayout container = standings.container;
                            container.remove(standings.scroll);
                            standings.scroll = null;
                            container.addChild(child, true);
                        }
                        PanelStyle standingsStyle = ((Skin) Theme.skin).panelStyle();
                        LabelPanel2 labelPanel = (LabelPanel2) context.getIcon(LabelPanel2.typeKey);
                        MainPanel standingsHeader = new MainPanel(labelPanel, null);
                        ComponentWrapper wrapper = new ComponentWrapper(standingsStyle, standingsHeader, 1);
                        // The header is padded with 0 and 180 and then paired with the tab in one
                        // section that also receives the room, header and tab.
                        PaddedWidget paddedHeader = new PaddedWidget(wrapper, 0, 180);
                        Element[] parts = {paddedHeader, tab};
                        list.setChildFlags(new StandingsSection(parts, room, paddedHeader, tab), true, true, false);
                    }
                    // Both branches assign shown to the same window, which is drawn at half the
                    // screen's width and height.
                    shown.drawTo(GameBase.screen, GameBase.screen.width / 2, GameBase.screen.height / 2);
                }
                ((BaseDialog) owner).refreshView();
                break;
            }
            case 4: {
                // Password recovery: owner is the login screen, and payload is the button that the
                // finished dialog is centred on.
                LoginScreen self = (LoginScreen) owner;

                LabelWidget usernameStyle = ((Skin) Theme.skin).textFieldStyle();
                // The username field is prefilled from the login screen's current text; the email
                // field starts empty. Both get a hint and the same alignment.
                CharSequence username = self.usernameField.getText();
                ImageButton usernameInput = new ImageButton(usernameStyle, username, 32);
                usernameInput.setHint(GameBase.translate("EnterUsername[i18n]: Enter username") + "...");
                Alignment alignment = Alignment.POPULAR;
                usernameInput.setDirection(alignment);
                LabelWidget emailStyle = ((Skin) Theme.skin).textFieldStyle();
                ImageButton emailInput = new ImageButton(emailStyle, 32);
                emailInput.setHint(GameBase.translate("EnterEmail[i18n]: Enter email") + "...");
                emailInput.setDirection(alignment);

                Skin skin = (Skin) Theme.skin;
                ReaderOverlay dialogStyle = Strings.dialogStyle(skin, skin);
                MessageType type = MessageType.INQUIRY;
                String title = GameBase.translate("PasswordRecovery[i18n]: Password Recovery");
                String[] buttons = {
                        GameBase.translate("Recover[i18n]: Recover"),
                        GameBase.translate("Cancel[i18n]: Cancel")
                };
                app.advice.NodeGroup richTextStyle = ((Skin) Theme.skin).getRichTextStyle();
                TextBuilder text = TextBuilder.create(4, null);
                text.appendText(GameBase.translate("RecoveryEnterUsernameAndEmailETC[i18n]: For recovery, enter both username and email address for your account."));
                // The mailto link's target and its visible text are both the configured support
                // address, appended once inside the link tag and once before the closing tag.
                StringBuilder link = new StringBuilder("{LINK:mailto:").append(AppUtils.gameSettings.info.support).append("}");
                text.appendText(GameBase.translateFormat("RecoveryNoEmailETC[i18n]: If you made any purchases, contact us at the following email address {0} with your {BOLD}order number{/BOLD} and we can look up your account.",
                        link.append(AppUtils.gameSettings.info.support).append("{/LINK}").toString()));
                Element[] items = {new LinkWidget(richTextStyle, text, 0), GameBase.emptySpacer(),
                        GameBase.withInsets(usernameInput, 40, 40, 0, 0),
                        GameBase.withInsets(emailInput, 40, 40, 0, 0), GameBase.fixedSpacer(20)};
                // The column layout string has one character per item (five items), and the whole
                // body is fixed at 460 by 260.
                FixedSizeLayout content = GameBase.withSize(new GameSettingsMenu(".-...", items, 1), 460, 260);
                MessageDialog dialog = new MessageDialog(dialogStyle, type, title, buttons, content);

                // The click handler receives this handler, the dialog and both inputs, so the
                // Recover answer can read the username and email the user typed.
                dialog.listener = new ClickHandler(this, dialog, usernameInput, emailInput);

                ((Button) payload).placeCentered(dialog);
                break;
            }
            case 5: {
                // Login is disabled before the credential request starts; the result comes back
                // through callback id 12.
                LoginScreen.setLoginDisabled((LoginScreen) owner, true);

                DispatchCallback goToCallback = new DispatchCallback(this, 12);
                ((GoogleSignInProvider) payload).requestCredential(goToCallback, false);
                break;
            }
            case 6: {
                // Trade assignment: the faction panel's list menu and its pending list are
                // refilled together, so list row i and actors.get(i) name the same unit.
                PromptDialog assignFactionPanel = ((TroopCommandPanel) owner).assignFactionPanel;
                GameController controller = (GameController) payload;
                World world = controller.tracker.currentWorld();
                TradePermission rules = world.state.options.tradeTroops;
                Actor actor = controller.getSettings();

                // With no current actor the panel is neither refilled nor shown, and it keeps its
                // previous content.
                if (actor != null) {
                    ListMenu list = (ListMenu) assignFactionPanel.input;
                    list.clearAll();
                    ObjectList<Actor> actors = (ObjectList<Actor>) assignFactionPanel.pending;
                    actors.clear();

                    // Only units that the world's trade rules let the current actor trade with are
                    // listed; each row uses the unit's name and the same icon for both image
                    // slots.
                    for (int i = 0; i < world.getUnitCount(); ++i) {
                        Actor unitActor = world.getUnit(i);
                        if (rules.allowsTrade(actor, unitActor)) {
                            String name = unitActor.toString();
                            WrappedImage icon = AbstractFontRenderer.createScrollPane(unitActor.getIcon(controller.network));
                            list.addItem(name, icon, icon);
                            actors.add(unitActor);
                        }
                    }

                    GameBase.screen.placeCentered(assignFactionPanel);
                }

                break;
            }
            case 7: {
                MapView mapView = (MapView) payload;
                // Rename a selected unit: the first unit of the map selection is the starting
                // point, and when that piece has owned subordinates the target is redirected as
                // below.
                Piece piece = mapView.selectionState.selection.getFirstUnit();
                if (piece != null && piece.hasValidator && piece.ownership.hasOwnedSubordinates()) {
                    Piece target = null;
                    OwnershipHandler ownership = piece.ownership;
                    // If the owner is active, its delegate is taken directly; otherwise, when the
                    // delegate is selectable, its children are scanned from last to first for one
                    // with level 1 or higher that itself has owned subordinates.
                    if (ownership.isOwnerActive()) {
                        target = ownership.delegate;
                    } else {
                        Piece owned = ownership.delegate;
                        if (owned.selectable) {
                            // The first match from the end wins. Children [a level 0, b level 2
                            // with subordinates, c level 1 without] are checked c, then b, and b
                            // is chosen. If none matches, or the delegate is not selectable,
                            // target stays null and no prompt opens.
                            for (int i = owned.children.list.size - 1; i >= 0; --i) {
                                Piece child = (Piece) ownership.delegate.children.list.get(i);
                                if ((child.stats.level >= 1) && child.ownership.hasOwnedSubordinates()) {
                                    target = child;
                                    break;
                                }
                            }
                        }
                    }
                    piece = target;
                }

                if (piece != null) {
                    PromptDialog dialog = ((TroopCommandPanel) owner).editLabelPanel;
                    // The label prompt keeps the piece as pending and shows its cached name, so
                    // the confirming code knows what to rename.
                    dialog.pending = piece;
                    ((ImageButton) dialog.input).setTextOrEmpty(piece.cachedName);
                    GameBase.screen.placeCentered(dialog);
                }
                break;
            }
            case 8: {
                // As in case 2, removal happens in the callback: an I18nHandler built with this
                // handler and code 6 receives the answer.
                AbstractFontRenderer.showDialogNoResult(
                        MessageType.INQUIRY,
                        GameBase.translate("RemoveScenario[i18n]: Remove Scenario"),
                        GameBase.translate("RemoveScenarioETC[i18n]: Do you really want to remove the scenario?"),
                        new I18nHandler(this, 6),
                        new CharSequence[]{GameBase.translate("Remove[i18n]: Remove"), GameBase.translate("Cancel[i18n]: Cancel")});
                break;
            }
            case 9: {
                // Test run of the edited scenario: owner is the editor, payload is the difficulty
                // selector, and the editor's delegate is the edit state.
                ForwardingHandle handle = (ScenarioEditor) owner;

                try {
                    StateEdit edit = (StateEdit) handle.delegate;
                    // Previews are refreshed before any checks, so they are updated even when the
                    // test does not start.
                    edit.refreshPreviews();

                    AiDifficulty[] difficultyLevels = AiDifficulty.VALUES;
                    EnabledStateItem info = (EnabledStateItem) payload;
                    AiDifficulty difficulty;
                    {
                        // The selector lists every difficulty once per mode: the index modulo the
                        // number of levels picks the difficulty. If VALUES held 3 levels, index 4
                        // gives VALUES[1].
                        difficulty = difficultyLevels[info.getSelectedIndex() % difficultyLevels.length];
                    }

                    // Integer division picks the mode: indices below the number of levels give
                    // false, the rest give true. With 3 levels, index 2 gives false and index 4
                    // gives true.
                    boolean deterministic = info.getSelectedIndex() / difficultyLevels.length >= 1;

                    // If the map does not pass verifyMap, nothing further happens here.
                    if (edit.verifyMap()) {
                        // Unsaved changes block the run only when the editor is writable and the
                        // palette has a map. A null selection counts as changed when the map has
                        // default settings; otherwise the selection is compared with the map's
                        // defaults by isEqual.
                        if (!edit.readOnly && handle.getPalette() != null && handle.getPalette().map != null && (edit.selection == null ? handle.getPalette().map.defaultSettings != null : !edit.selection.isEqual(handle.getPalette().map.defaultSettings))) {
                            AbstractFontRenderer.showMessageDialog(
                                    MessageType.DEFAULT,
                                    GameBase.translate("MapEditorUnsavedChanges[i18n]: Unsaved Changes"),
                                    GameBase.translate("MapEditorUnsavedChangesCannotContinueETC[i18n]: You have unsaved changes. Please save save them beforehand."));
                        } else {
                            try {
                                // A read-only editor runs the test without a document context;
                                // otherwise the current document's context is passed along with
                                // the chosen difficulty and mode.
                                edit.runTest(
                                        edit.owner,
                                        edit.readOnly ? null : edit.document.context,
                                        difficulty,
                                        deterministic
                                );
                            } catch (Exception ex) {
                                // A failure inside the test run is shown as a popup and stops only
                                // this action.
                                AbstractFontRenderer.showThrowablePopup(ex, null);
                            }
                        }
                    }
                } catch (Exception ex) {
                    // The outer catch covers the earlier steps too, including the casts and
                    // verifyMap, so any exception there also ends as a popup and is not thrown to
                    // the caller.
                    AbstractFontRenderer.showThrowablePopup(ex, null);
                }

                break;
            }
            // Runs the payload menu item with its owning row as the argument.
            case 10: {
                ((MenuItem) payload).execute((MenuItemRow) owner);
                break;
            }
            case 11: {
                CenteredTitle self = (CenteredTitle) owner;
                AbstractFontRenderer data = (AbstractFontRenderer) payload;
                // Binds the payload renderer to the owner's centred title view.
                data.bindView(self);
                break;
            }
            case 12: {
                TargetFinder finder = (TargetFinder) payload;

                // Mission end: when the session allows a restart, the user chooses between reload
                // and leave in a dialog whose answer goes to an EventHandler with this handler and
                // code 25; otherwise the play state goes back right away.
                if (((StatePlay) finder.owner.delegate).session.getState().canRestart) {
                    AbstractFontRenderer.showDialogNoResult(
                            MessageType.INQUIRY,
                            GameBase.translate("ReloadMission[i18n]: Reload Mission"),
                            GameBase.translate("ReloadMissionETc[i18n]: Do you want to reload and repeat the mission?"),
                            new EventHandler(this, 25),
                            new CharSequence[]{GameBase.translate("Reload[i18n]: Reload"),
                                    Strings.withSuffix("JustLeave[i18n]: Just Leave", "...", new StringBuilder())});
                } else {
                    ((StatePlay) ((MissionSummaryScreen) owner).delegate).back();
                }

                break;
            }
            case 13: {
                DownloadQueue target = (DownloadQueue) payload;

                // The swap host is reached through the queue's owning slot, and its delegate
                // supplies the play session.
                SwapHost self = ((Slot) target.owner).owner;
                Actor actor = ((StatePlay) self.delegate).session.getSettings();
                // Swapping and showing the structure list need a current actor; without one both
                // are skipped.
                if (actor != null) {
                    self.swap();
                    StructureListPanel panel = self.panel;
                    ((widget.Widget) owner).placeCentered(panel);
                }
                // The queue's request id is dispatched with null whether or not the swap happened.
                FormatBase.dispatch((RequestId) target.lock2, null);
                break;
            }
            case 14: {
                OverlayLayout self = (OverlayLayout) owner;
                d billing = (d) payload;

                // The unit panel's settings are disabled exactly when the overlay is not active,
                // so toggling the overlay on enables them and off disables them.
                boolean active = !self.isActive();
                StatePlay statePlay = (StatePlay) ((UnitSelectionPanel) billing.c_2).delegate;
                statePlay.getSettings().disabled = active;

                break;
            }
            case 15: {
                // Games list for a room: the pushed page keeps a GameTask built with this handler
                // and code 15 as its callback.
                GameTask callback = new GameTask(this, 15);
                ComponentProvider context = GameRegistry.context;
                MatchRoom room = (MatchRoom) payload;
                RoomController host = room.host;
                PlayKey key = room.match.playKey;
                PageFactory page = new PageFactory(8);
                // The player list screen is found through the page's content, holder and view; its
                // rows are cleared and a separator is added before any data arrives.
                PlayerListScreen screen = (PlayerListScreen) (BasePanel) ((LobbyScreen) (ViewBase) page.content).holder.view;
                LinearLayout content = screen.view.rows;
                content.removeAllChildren();
                Skin skin = (Skin) Theme.skin;
                LabelLayout2 separatorStyle = Strings.separatorStyle(skin, skin);
                content.addChild(new TextItem(separatorStyle), true);
                GamesListCallback listCallback = new GamesListCallback(screen, context, 0);
                // Four holders go to the merger. Only games and players are filled by loads
                // started here; gamesExtra and playersExtra are passed still holding null.
                ValueHolder games = new ValueHolder(null);
                ValueHolder gamesExtra = new ValueHolder(null);
                ValueHolder playersExtra = new ValueHolder(null);
                ValueHolder players = new ValueHolder(null);
                // Both loads come from one AsyncLoader, so the merger set by setCallDone sees both
                // results together and not each one on its own.
                AsyncLoader loader = AsyncLoader.create();
                ProgressCallback gamesCallback = loader.newDecodedLoad(games);
                // Enrolled games are loaded by the match's play key; the player query covers the
                // range 0 to Long.MAX_VALUE, that is, every start value.
                host.gameEnrol.load(gamesCallback, key, false);
                ProgressCallback playersCallback = loader.newDecodedLoad(players);
                host.playerList.query(playersCallback, 0L, Long.MAX_VALUE, false);
                // The done callback is attached after both loads have been started; the merger
                // also receives the list callback and the host so it can fill the screen.
                loader.setCallDone(new ResultMerger(games, gamesExtra, playersExtra, players, listCallback, host));
                page.callback = callback;
                // The page is pushed after its callback is set, so the callback is in place when
                // the page is handled.
                GameBase.screen.handlePress(page);
                break;
            }
            case 16: {
                MainPanel panel = GameRegistry.context.getPanel();
                GameMode mode = GameMode.MAIN;

                DetailScreen self = (DetailScreen) owner;
                GameSession session = self.playerRole;
                // Broadcast: the request comes from the player's own session when the screen has
                // one, and from the match otherwise.
                panel.sendChatMessage(session != null ? session.buildRequest(false) : self.match.buildRequest());

                // The confirmation text is forwarded right after the chat message is handed to the
                // panel, before the network request below is encoded.
                GameRegistry.context.getPanel().forwardText(GameBase.translate("BroadcastSentEXL[i18n]: Broadcast Sent!"));

                MatchRoom room;
                // playerRole is read again to choose the room: the session's parent room if there
                // is a session, else the screen's match.
                session = self.playerRole;
                if (session != null) {
                    room = session.parent;
                } else {
                    room = self.match;
                }

                Logger logger = Loggers.primary;
                Suid matchKey = (Suid) room.match.playKey.value;
                BaseNetworkService service = room.host;
                try {
                    // Request layout: opcode byte 9, a boolean telling whether a match key
                    // follows, then the Suid inside a one-field object when it is present.
                    Encoder encoder = service.getConnection().beginRequest();
                    encoder.writeByte((byte) 9);
                    if (matchKey != null) {
                        encoder.writeBoolean(true);
                        encoder.beginObject(1);
                        Suid.KEY.write(encoder, matchKey);
                        encoder.endObject();
                    } else {
                        encoder.writeBoolean(false);
                    }
                    encoder.send(new HelpContentTask(8));
                } catch (Exception ex) {
                    // Encoding or sending errors are logged on the primary logger and swallowed;
                    // the button is still disabled and the timestamp still set.
                    logger.error(ex.getMessage(), ex);
                }

                ((widget.Widget) payload).setState(ButtonState.DISABLED);
                // Summary.lastTime records when this broadcast was sent; the match window reads
                // the same static field.
                Summary.lastTime = DateTime.currentMillis();

                break;
            }
            case 17: {
                GameSession session = (GameSession) payload;

                ActionTask task;
                // The room list opens for the payload session when one is given, else for the
                // owner room.
                if (session != null) {
                    task = new ActionTask(session);
                } else {
                    MatchRoom room = (MatchRoom) owner;
                    task = new ActionTask(room);
                }

                ScreenLauncher.showRoomList(task);
                break;
            }
            case 18: {
                // The coin info screen's holder dialog is refreshed only when a holder is attached
                // to its controller.
                PanelHolder holder = (PanelHolder) ((ScreenController) ((CoinInfoScreen) owner).content.target).callback;
                if (holder != null) {
                    holder.dialog.refresh();
                }

                Object connection = ((ComponentProvider) payload).clockProvider;
                app.inventory.Inventory cashier = ((Inventory) connection).cashier;
                // The cashier's item list is then reloaded with a MultiCallback created with 9,
                // under the default inventory item key.
                PageFactory.loadItems(cashier,
                        new MultiCallback(9), null, InventoryItem2.DEFAULT_KEY);
                break;
            }
            case 19: {
                CoinPurchaseScreen screen = (CoinPurchaseScreen) owner;
                int amount = screen.amountSpinner.value;
                // Purchases with an amount of zero or less send nothing and show no thanks, but
                // the purchase action below is still refreshed.
                if (amount > 0) {
                    ComponentProvider context = (ComponentProvider) payload;
                    AccountManager accounts = ((NetworkManager) context.contextProvider).accounts;
                    Logger logger = Loggers.secondary;
                    TransactionType transaction = screen.status;
                    long value = amount;
                    BaseNetworkService service = accounts.service;
                    Suid sessionKey = accounts.getSessionKey();
                    try {
                        // Request layout: opcode byte 24, the transaction type through its codec,
                        // the amount widened to a long, then a boolean and the session Suid when a
                        // session key exists.
                        Encoder encoder = service.getConnection().beginRequest();
                        encoder.writeByte((byte) 24);
                        TransactionType.codec.write(encoder, transaction);
                        encoder.writeLong(value);
                        if (sessionKey != null) {
                            encoder.writeBoolean(true);
                            encoder.beginObject(1);
                            Suid.KEY.write(encoder, sessionKey);
                            encoder.endObject();
                        } else {
                            encoder.writeBoolean(false);
                        }
                        encoder.send(new HelpContentTask(16));
                    } catch (Exception ex) {
                        // Failures are logged on the secondary logger and not thrown, so the
                        // cashier refresh and the thank-you text still follow.
                        logger.error(ex.getMessage(), ex);
                    }

                    ((Inventory) context.clockProvider).cashier.refresh();
                    context.getPanel().forwardText(GameBase.translate("ThankYouETC[i18n]: Thank You!"));
                }

                // After any amount, the purchase action's popup refreshes its state and, when a
                // create-game listener is waiting, the pending game creation is submitted.
                PurchaseAction action = (PurchaseAction) ((ScreenController) screen.listener.target).callback;
                if (action != null) {
                    ((PopupWidget) action.target).refreshState();

                    // a dialog shown for no page (the coins window's Donate) has no creation waiting
                    PageFactory page = ((DonateDialog) action.context).pageHolder.body;
                    // The page and its callback are both checked for null before the submission.
                    CampaignActionListener listener = page == null ? null : (CampaignActionListener) page.callback;
                    if (listener != null) {
                        GameCreationView.submitCreateGame((GameCreationView) ((AsyncAction) listener.panel.task).payload);
                    }
                }
                break;
            }
            case 20: {
                String value = ((ImageButton) this.payload).getTextString();
                // A null or empty name shows an error popup; otherwise a promo task is submitted
                // on the clan screen's session.
                if ((value != null) && (value.length() != 0)) {
                    // The entered text travels inside a PurchaseAction that wraps this handler
                    // with code 4, and that action receives the task's result.
                    PurchaseAction callback = new PurchaseAction(this, value, 4);

                    ComponentProvider context = ((ClanMembershipScreen) owner).session;
                    context.submit(new PromoTask(context, callback, 1));

                } else {
                    AbstractFontRenderer.showErrorPopup(GameBase.translate("NoClanNameEnteredETC[i18n]: No clan name entered."), null);
                }
                break;
            }
            case 21: {
                ActionListener listener = ((ProjectModel) this.owner).listener;
                UserId userId = ((Account) payload).key;
                // Removal is passed on to the user action listener when one is attached; with no
                // listener the click does nothing.
                UserActionListener callback = (UserActionListener) ((ScreenController) listener.target).callback;
                if (callback != null) {
                    callback.onRemove(userId);
                }
                break;
            }
            case 22: {
                UserMenuScreen owner = (UserMenuScreen) this.owner;
                ComponentProvider provider = owner.context;
                Account userAccount = (Account) ((Pair) this.payload).first;

                // The report dialog takes the reporting provider, the screenshot store as its
                // image source, and the reported account from the pair's first element.
                ReportUserDialog dialog = (ReportUserDialog) Icons.DEFAULT.create(ReportUserDialog.FACTORY);
                dialog.user = provider;
                VfsFile screenshot = AbstractFontRenderer.getScreenshotStore();
                dialog.screenshotView.setSource(screenshot);
                dialog.userInfo = userAccount;

                ListMenu menu = dialog.reasonList;
                // The reason is cleared to index -1 and the list's change listener is called
                // directly, so state that depends on the reason follows the cleared selection; the
                // description is emptied too.
                menu.setSelectedIndex(-1);
                menu.listener.onChange();
                dialog.descriptionField.replaceText("");

                // Drawn at half the screen's width and height, as the match window in case 3 is.
                dialog.drawTo(GameBase.screen, GameBase.screen.width / 2, GameBase.screen.height / 2);

                break;
            }
            case 23: {
                Bitmap bitmap = null;

                // Image paste: the clipboard's transferable is asked for the HTML flavour, and the
                // result is cast to a Bitmap; empty clipboard contents leave bitmap null and
                // nothing changes.
                Transferable contents = ConfigReport.getApp().getClipboard().getContents();
                if (contents != null) {
                    bitmap = (Bitmap) contents.getTransferData(DataFlavor.HTML_FLAVOR);
                }

                if (bitmap != null) {
                    // Fully transparent pixels are set to 0 before the check, so a pasted image
                    // that shows nothing takes the null branch and any other is shown.
                    bitmap.clearBelowAlpha(0);
                    boolean empty = bitmap.isFilledWith(0);

                    ContentView contentView = (ContentView) this.owner;
                    // The first slot of the payload array stores the pasted result, so the caller
                    // sees the bitmap, or null for an image that shows nothing.
                    Object[] argsObj = (Object[]) this.payload;

                    if (empty) {
                        argsObj[0] = null;
                        contentView.setCanvas(null);
                    } else {
                        // A visible image is stored and shown through a texture decoder made with
                        // the default scale mode and the app's active task.
                        argsObj[0] = bitmap;
                        ScaleMode scaleMode = ScaleConfig.DEFAULT_MODE;
                        SoundGroup sounds = ConfigReport.getApp().activeTask;
                        contentView.setCanvas(
                                ConfigReport.getApp().createTextureDecoder(
                                        bitmap,
                                        scaleMode,
                                        sounds,
                                        true
                                )
                        );
                    }
                }
                break;
            }
            case 24: {
                CampaignScreen self = (CampaignScreen) this.owner;
                TaskCallbackHandler pageRef = self.listener;
                PackEntry entry = self.campaign;
                // Campaign entry: the page handler's kind decides what happens; with no handler
                // the click does nothing.
                ClickAction handler = ((CampaignPage) pageRef.target).handler;
                if (handler != null) {
                    IntCode code = (IntCode) this.payload;
                    switch (handler.kind) {
                        case 2: {
                            // Kind 2 loads the campaign entry with the payload code, through a
                            // LoadTask queued on AssetCache.whenLoaded, but only when the client
                            // holder exists.
                            ClientHolder clientHolder = (ClientHolder) handler.owner.handler.target;
                            if (clientHolder != null) {
                                AssetCache.whenLoaded(new LoadTask(clientHolder, entry, code, 0));
                            }
                            break;
                        }
                        case 3: {
                            throw new ArenaException("Not implemented.", 0);
                        }
                        default: {
                            throw new ArenaException("Not implemented.", 0);
                        }
                    }
                }
                break;
            }
            case 25: {
                TutorialSelectionView self = (TutorialSelectionView) this.owner;

                // Tutorial start: the channel id comes from the payload, and it starts only when
                // the selection has callbacks attached.
                Callbacks callbacks = (Callbacks) ((DialogLauncher) self.selection.target).callback;
                if (callbacks != null) {
                    ChannelId channelId = (ChannelId) this.payload;
                    // Kind 16 and every other kind make the same startTutorial call.
                    switch (callbacks.kind) {
                        case 16: {
                            StatePlay.startTutorial(channelId);
                            break;
                        }
                        default:
                            StatePlay.startTutorial(channelId);
                            break;
                    }
                    // the dialog closes over the tutorial's match, which takes the input then
                    self.pane.refreshState();
                }

                // The content list is refreshed whether or not a tutorial started.
                self.content.refresh();
                break;
            }
            case 26: {
                GameSettings settings = (GameSettings) payload;

                ComponentProvider provider = GameRegistry.context;
                // Mark all tutorials done: with no registry context nothing is marked or saved,
                // but the tutorial list is still refreshed after the if.
                if (provider != null) {
                    // Indices 0 to entries.length - 1 are marked one by one; with 5 download
                    // entries, tutorials 0 to 4 are marked done.
                    for (int i = 0; i < ((DownloadRegistry) provider.clientProvider).entries.length; i++) {
                        settings.markTutorialDone(i);
                    }

                    // Settings are saved once after the loop, not once per tutorial.
                    settings.save();
                }

                ((TutorialSelectionView) owner).content.refresh();
                break;
            }
            case 27: {
                TransferPanel panel = (TransferPanel) owner;

                // Asset transfer: the selected menu index also indexes panel.assets, since the
                // menu rows and the list are kept in the same order.
                int selectedIndex = panel.assetMenu.selectedIndex;
                ObjectList<StockItem> assetList = panel.assets;
                // A negative index means no asset is selected; the panel is still cleared and
                // closed.
                if (selectedIndex >= 0) {
                    StockItem item = assetList.get(selectedIndex);
                    int amount = panel.amountStepper.value;
                    GameController map = (GameController) payload;
                    InputQueue queue = map.tracker;
                    Actor sourceActor = map.getSettings();
                    Actor actor = panel.target;

                    // The command carries the current actor's id as source, the item id, the
                    // stepper amount and the target actor's id; a null actor or item leaves that
                    // field null.
                    TransferAssetsEffect command = new TransferAssetsEffect();
                    command.iselRef = sourceActor != null ? sourceActor.def.id : null;
                    command.source = item != null ? item.itemId : null;
                    command.marker = amount;
                    command.targetRef = actor != null ? actor.def.id : null;
                    // The transfer goes through the game's input queue and is not applied here.
                    queue.submitInput(command);

                    FxArena fxArena = map.network.arena;
                    SfxSlot sound = fxArena.playGiving;
                    if (sound != null && sound.isPlaying()) {
                        fxArena.playGiving.play();
                    }
                }

                // The menu and the asset list are cleared together and the panel hidden after
                // every press, whether or not a transfer was sent.
                panel.assetMenu.clearAll();
                assetList.clear();
                panel.hide();
                break;
            }
            case 29: {
                // The name field of the actor panel: the rename prompt (confirmed by id 28, the
                // default below) opens for the actor that the panel shows, once it is ready.
                Piece selected = (Piece) ((app.serverlist.ActionPanel) owner).piece;
                // The prompt opens only for a piece with a validator whose ownership is ready; its
                // owner actor becomes the pending rename target.
                if (selected != null && selected.hasValidator && selected.ownership.isReady()) {
                    Actor actor = selected.ownership.owner;
                    // Each press builds a new prompt on the payload controller, prefilled with the
                    // actor's translated name and centred on the root view.
                    PromptDialog dialog = new PromptDialog((GameController) payload);
                    dialog.pending = actor;
                    ((ImageButton) dialog.input).setText(GameBase.translate(actor.getName()));
                    GameBase.root.placeCentered(dialog);
                }
                break;
            }
            default: {
                // Rename commit: owner is the prompt, pending holds the actor, and payload is the
                // game controller whose queue receives the command.
                PromptDialog self = (PromptDialog) owner;

                String text = ((ImageButton) self.input).getTextString();
                // A text equal to the current name, compared null-safely, sends nothing; both null
                // also counts as equal.
                if (!ArrayUtils.equalsNullSafe(text, ((Actor) self.pending).getName())) {
                    GameController map = (GameController) payload;
                    InputQueue queue = map.tracker;
                    Actor actor = (Actor) self.pending;
                    // The title command targets the actor's definition id, or null when there is
                    // no actor, and carries the new text.
                    TitleEffect command = new TitleEffect();
                    command.target = actor != null ? actor.def.id : null;
                    command.title = text;
                    queue.submitInput(command);

                    FxArena fxArena = map.network.arena;
                    SfxSlot sound = fxArena.playRename;
                    if (sound != null && sound.isPlaying()) {
                        fxArena.playRename.play();
                    }
                }

                ((ImageButton) self.input).replaceText("");
                // The input is emptied and the prompt hidden in every case, so the next open
                // starts from the text it is given.
                self.hide();
                break;
            }
        }
    }
}
