/*
 * Runs one of many UI actions when a bound toggle is switched off; the action is picked by an
 * integer code fixed at construction. The constructor stores a target object and that code, and
 * onToggleOff switches on the code, casts the target to the type that branch expects and then
 * acts. The actions include opening dialogs, popups and menus, starting network requests behind a
 * progress notice, toggling music playback and forwarding to stored callbacks. Several branches
 * pass this instance into follow-up callbacks (CallbackBundle, TaskRunner, CachedDelegate,
 * ItemListener), so later events can reach it again. The two private helpers hold the longer
 * bodies of codes 24 and 28.
 */
package app.avatar2;


import ai2.JoinCommands;

import app.account.AccountLookup;
import app.account.UserType;
import app.actions.CallbackBundle;
import app.actions.IndexedList;
import app.actions.PairCallback;
import app.advice.DefaultLabelFactory;
import app.advice.InputRenderer;
import app.advice.ListStyle;
import app.advice.LabelLayout2;
import app.avatar.Feature;
import app.callback4.MailView;
import app.callback4.WallPanel;
import app.callbacks.BaseScreen;
import app.callbacks.ScreenLauncher;
import app.ids.ValueHolder;
import app.checkout.ActionDispatcher;
import app.checkout.Executable;
import app.checkout.GameFormController;
import app.checkout.ImageEditor;
import app.checkout.ResourceEditor;
import app.checkout.TextureEditor;
import app.checkout.UploadTask;
import app.config.ConfigReport;
import app.core.App;
import app.editor.AbstractFontRenderer;
import app.editor2.ActionHandler;
import app.editor2.ClickAction;
import app.editor2.EditorCallback;
import app.editor2.EditorDialog2;
import app.editor2.EditorDialogBase;
import app.editor2.OptionsDialog;
import app.editor2.FactionEditDialog;
import app.editor2.MapEditor;
import app.scenario.ScenarioPanel;
import app.editor2.SplitView;
import app.editor2.TriggerEditDialog;
import app.ui.MainPanel;
import app.events.Tag;
import app.media.ContentPanel;
import app.flags.AccessPolicy;
import app.format.Thousands;
import games.GameInfo;
import app.game.GameView;
import games.GameEntry;
import app.gui.column.ComponentWrapper;
import app.gui.column.SectionList;
import app.gui.column.Strings;
import app.gui.grid.GridRow;
import app.gui.grid.ProgressNotice;
import app.film.Picture;
import app.export.ProgressCallback;
import app.gameui.Label;
import app.review.PresenterFactory;
import app.layout.HeaderSection;
import app.layout.ToolbarSection;
import app.layout2.Orientation;
import games.GameSettings;
import app.menu2.DialogBase;
import app.menu2.DropdownMenu;
import app.menu2.PopupPanel;
import app.menu2.TitledWindow;
import app.editor3.EventHandler;
import app.messages.MessageCallback;
import app.messages.MessageEditor;
import app.messages.MessageView;
import app.model4.ContentView;
import app.model4.FixedSizeView;
import app.model4.InsetWidget;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.model5.PieceDef;
import handler.ScreenKey;
import app.network.NetworkManager;
import app.pair.LinkedPair;
import app.screens.RankingBasePage;
import app.pair.RatingSource;
import app.players.PlayerListSource;
import app.prefs.Preferences;
import icons.ViewBase;
import icons.IconLinkResolver;
import app.present.PresenterRef;
import icons.Icons;
import app.ranking.RankService;
import app.screens.MainScreen;
import app.rankings.MessageComposer;
import app.screens.RankingSortPage;
import app.ids.SmallInt;
import app.ids.Pair;
import app.resource.ResourceManager;
import app.roles.Role;
import game.persistence.GameSave;
import game.Scenario;
import app.session.Session;
import app.skin.AbstractStyleParser;
import app.sound.Playback;
import app.state.GameRegistry;
import app.layoutstyles.PanelStyle;
import task.DispatchCallback;
import app.task.TaskRunner;
import app.task.ViewBinder;
import app.tasks2.MainMenu;
import app.text.AngleText;
import app.ui.state.ButtonState;
import app.ui.state.MessageType;
import app.ui.state.Visibility;
import ui.widget.SingleChildGroup;
import app.ui11.ComponentFactory;
import app.ui11.PageFactory;
import app.ui12.CompetitionPanel;
import app.ui12.DetailScreen;
import app.ui12.GameDetails;
import app.ui12.GameDetailsView;
import app.ui12.GameInfoDialog;
import app.ui12.LobbyKey;
import app.ui12.LobbyScreen;
import app.ui12.ShowAction;
import app.ui12.StartGameAction;
import app.ui12.StatsScreen;
import app.ui13.GameBase;
import app.ui2.CachedDelegate;
import app.ui2.ComponentFactory2;
import app.ui2.HomeScreen;
import app.profile2.ProfileScreen;
import app.ui3.BoardScreen;
import app.ui3.Callback;
import app.ui3.ClickHandler;
import app.ui3.ColorPickerPanel;
import app.ui3.DrawerPanel;
import app.ui3.EditorScreen;
import app.ui3.ItemListener;
import app.ui3.LabelPanel2;
import app.ui3.ModeController;
import app.ui3.MultiListener;
import app.ui3.ScalableView;
import app.ui3.MenuScreen;
import app.ui3.SelectionMode;
import app.ui3.SwatchScreen;
import app.ui8.Button;
import app.ui8.ListMenu;
import app.ui8.OrientedBox;
import app.ui8.StateListenerAdapter;
import app.ui8.TextLabel;
import app.util.ArrayUtils;
import app.view.FriendSelectScreen;
import app.view.ItemPanel;
import app.view.ListPanel;
import app.view.ScreenHolder;
import app.view.TargetHolder;
import app.wall.CacheEntry;

import controller.GameController;

import game.lobby.LanGameScreen;
import game.lobby.MultiplayerScreen;

import music.Acoustic;
import music.MusicLoader;

import text.markup.MarkupFormatter;

import topic.KindKey;
import topic.Snapshot;

import widget.AbstractContainer;
import widget.Element;

/**
 * Each instance joins one target to one code for its whole life, because both fields are final;
 * the inherited onToggleOff hook is where the code is read.
 */
public final class DispatchRunnable
  extends StateListenerAdapter
{
  /** Selects which action {@link #onAction()} performs on {@link #target}. */
  public final int kind;
  /**
   * Held as Object and cast in each branch to the type that kind expects; if the pair does not
   * match, the ClassCastException is thrown when the toggle fires, not when this object is built.
   */
  public final Object target;
  
  /**
   * The parameters come in (target, kind) order while the fields are assigned kind first; nothing
   * is checked, so any int is accepted and codes outside 0 to 28 reach the default branch.
   */
  public DispatchRunnable(Object target, int kind)
  {
    this.kind = kind;
    this.target = target;
  }

  /** Shows the list for picking the gradient direction; -1 stands for a radial gradient. */
  private final void showGradientAngleMenu()
  {
    // The target must be a ScalableView; its autoScale flag decides whether a radial entry is
    // offered, and its zoom value gives the row that starts out selected.
    ScalableView field = (ScalableView)this.target;
    HeaderSection popupStyle = ((AbstractStyleParser)App.skin).createHeaderSection();
    PopupPanel popup = new PopupPanel(popupStyle, null);
    ListStyle listStyle = ((AbstractStyleParser)App.skin).getListStyle();
    // Sized for 361 rows: the 360 angles 0 to 359 plus one radial row; when autoScale is false
    // only 360 rows are added.
    ListMenu angleMenu = new ListMenu(listStyle, 361);
    // Picks in the menu go to a CallbackBundle with code 23 that holds this instance, the menu and
    // the popup.
    angleMenu.listener = new CallbackBundle(this, angleMenu, popup, 23, false);
    int angle;
    // The loop's start decides whether the radial row exists: with autoScale the labels run from
    // -1 to 359 (361 rows), without it from 0 to 359 (360 rows).
    if (field.autoScale) {
      angle = -1;
    } else {
      angle = 0;
    }
    for (; angle <= 359; angle++) {
      angleMenu.addItem(AngleText.label(angle), null, null);
    }
    // The radial row moves every angle down one place, so 1 is added when autoScale is set.
    // Example: zoom 90 with autoScale selects row 91, labelled 90, and zoom -1 selects row 0, the
    // radial row; without autoScale zoom 90 selects row 90.
    angleMenu.select(field.zoom + (field.autoScale ? 1 : 0));
    DefaultLabelFactory labelStyle = ((AbstractStyleParser)App.skin).labelStyle();
    // The radial prompt puts the label of angle -1 into its {0} placeholder so the text matches
    // the first menu row.
    String text = field.autoScale
      ? GameBase.trFormat("SelectTheGradientAngleRadialETC[i18n]: Select the direction of the gradient or '{0}' for radial.",
      AngleText.label(-1)) : GameBase.tr("SelectTheGradientAngleETC[i18n]: Select the direction of the gradient.");
    // The prompt is tinted and padded by 8, 8, 5, 5 and sits above the menu; in this file each
    // GridRow pattern string has one character for each element in the array passed with it.
    Element[] items = { GameBase.padded(GameBase.colored(-2130706433, new TextLabel(labelStyle, text)), 8, 8, 5, 5), angleMenu };
    popup.setContent(GameBase.withWidth(200, new GridRow("..", items, 1)));
    // Shown through the field's own display rather than GameBase.screen, so the popup belongs to
    // that field's display.
    field.display.showPopup(popup);
  }
  
  /**
   * Body of code 28, and the same shape as code 27 but with codes 13 and 29: it reads a listener
   * through the editor's binding and does nothing when that listener is null.
   */
  private final void launchImageAction()
  {
    // Needs the target to be an ImageEditor whose binding value is a GameFormController whose
    // callback is a MultiListener; any other type throws ClassCastException.
    MultiListener listener = (MultiListener)((GameFormController)((ImageEditor)this.target).binding.value).callback;
    if (listener != null)
    {
      MessageCallback callback = new MessageCallback(listener, 13);
      // The listener is wrapped twice, first in a MessageCallback with code 13 and then in a
      // MultiListener with code 29, before the panel is opened with null and false.
      ScreenLauncher.openPanelFlagged(new MultiListener(callback, 29), null, false);
    }
  }
  
  /**
   * Every branch ends in return, so no case falls through to the next, and one call performs
   * exactly one action chosen by kind.
   */
  @Override
  public final void onToggleOff()
  {
    // Every branch reads the target through this local and casts it to its own type.
    Object owner = this.target;
    switch (this.kind)
    {
    case 0:
      ((AgentInfo)owner).selection.set(null);
      return;
    case 1:
      {
        // Code 1 starts a component purchase; the selection comes from the panel's selectionRef,
        // and with no controller on it nothing happens.
        ShopSelection selection = (ShopSelection)((AvatarShopPanel)owner).selectionRef.value;
        ShopController controller = selection.controller;
        if (controller != null)
        {
          Feature feature = selection.feature;
          // The controller used for the purchase is reached through the host screen's parent
          // binder, not the selection's own controller; when it is null the branch ends silently.
          ShopController activeController = (ShopController)((ViewBinder)((ShopScreen)controller.host).parent.binder).controller;
          if (activeController != null)
          {
            // Blocks the purchase only for an addon that names a base component the inventory does
            // not own; non-addons, and addons whose baseComponent is null, go straight to the
            // confirmation.
            if (feature.isAddon && feature.baseComponent != null && !((AvatarInventory)activeController.host).ownedComponents.contains(feature.baseComponentId())) {
              AbstractFontRenderer.showMessage(MessageType.WARNING, 
                GameBase.tr("BaseComponentsMissing[i18n]: Base Components Missing"), 
                GameBase.tr("BaseComponentsMissingForAvatarGenETC[i18n]: You don't own the base component for the chosen avatar generator. The addon alone will not produce valid results. Please obtain the base component first."));
            } else {
              // The component name is translated, tinted and emphasized inside the confirmation
              // text; feature.revision and a PairCallback with code 18, bound to the active
              // controller and the feature, go to the coin payment page with it.
              PageFactory.openPayWithCoins(MarkupFormatter.replaceTokens(GameBase.trFormat("PurchaseAvatarComponentETC[i18n]: You need to spend coins in order to purchase the avatar component {0}. Please confirm if you would like to continue.", 
                MarkupFormatter.emphasize(MarkupFormatter.tint(-15614209, GameBase.tr(feature.artName)))
                )), feature.revision, new PairCallback(activeController, feature, 18));
            }
          }
        }
        return;
      }
    case 2: 
      {
        // Code 2 sends a new rating range for the page's entry to the rank service.
        RankingSortPage page = (RankingSortPage)owner;
        try
        {
          // Both button texts must parse as ints; a NumberFormatException, or any exception thrown
          // later in the block including from adjust, goes to the catch and no request is sent.
          int minimum = Integer.parseInt(page.popularButton.getTextString());
          int maximum = Integer.parseInt(page.oppositeButton.getTextString());
          Thousands low = Thousands.ofThousands(minimum);
          Thousands high = Thousands.ofThousands(maximum);
          // The first slot gets the value from popularButton and the second the value from
          // oppositeButton, with no check that the first is the smaller.
          LinkedPair range = new LinkedPair();
          range.first = Thousands.combine(low);
          range.second = Thousands.combine(high);
          // The progress notice is created before the request and handed to the TaskRunner with
          // code 2, together with this instance.
          ProgressNotice progress = AbstractFontRenderer.showProgress(GameBase.tr("adjusting[i18n]: adjusting") + "...", false);
          RankService service = ((NetworkManager)page.controller.contextProvider).scheduler;
          TaskRunner callback = new TaskRunner(this, progress, 2);
          app.pair.Rating bounds = page.entry.rating;
          // The entry's current low and high bounds go with the new range, so the service gets
          // both the old and the new limits.
          service.adjust(callback, bounds.low, bounds.high, range);
        }
        catch (Exception exception)
        {
          // The technical message goes to the log and a translated one to the user.
          App.logError("Error parsing the input.", exception);
          AbstractFontRenderer.showError(GameBase.tr("ErrorParsingInputETC[i18n]: Error parsing the input."), null);
        }
        return;
      }
    case 3: 
      {
        // Code 3 downloads rankings for the user type and level picked in the two tabs.
        Pair[] options = MainScreen.MENU_ITEMS;
        MainScreen screen = (MainScreen)owner;
        // Both tabs' selectedIndex values must be valid positions. The first tab indexes
        // MainScreen.MENU_ITEMS, and the second tab indexes the rating source.
        UserType userType = (UserType)options[screen.firstTab.selectedIndex].first;
        // The level comes from the controller's RatingSource at the second tab's index.
        SmallInt category = ((RatingSource)screen.controller.delegate).levelAt(screen.secondTab.selectedIndex);
        RankService service = screen.handler;
        ProgressNotice progress = Strings.showProgress("downloading[i18n]: downloading", new StringBuilder(), "...", false);
        // The notice is cast to Label for the ProgressCallback with code 1, so showProgress must
        // return an object of that type; 100L goes to the download along with the service, level
        // and user type.
        AbstractFontRenderer.download(new ProgressCallback((Label) progress, 1), service, category, userType, 100L);
        return;
      }
    case 4: 
      {
        // Code 4 builds a 400 by 335 scenario settings dialog for the map editor's palette and
        // shows it on the global screen.
        AbstractContainer display = GameBase.screen;
        Scenario scenario = ((MapEditor)owner).getPalette().getGameData().board;
        OptionsDialog dialog = new OptionsDialog(((MapEditor)owner).getPalette(), "ScenarioConfiguration[i18n]: Scenario Configuration", 400, 335, null);
        LinearLayout content = GameBase.verticalBox(16);
        // Two rows, so index 0 is standard and index 1 is generated.
        ListMenu mapTypeMenu = new ListMenu(2);
        mapTypeMenu.addItem(GameBase.tr("standard[i18n]: standard"), null, null);
        mapTypeMenu.addItem(GameBase.tr("generated[i18n]: generated"), null, null);
        // Changes go to a PairCallback with code 24 holding the menu and the scenario.
        mapTypeMenu.listener = new PairCallback(24, mapTypeMenu, scenario, false);
        // Starts on generated when the map's generator is enabled, otherwise on standard.
        mapTypeMenu.select(scenario.getMap().generator.isEnabled() ? 1 : 0);
        FixedSizeView mapGap = GameBase.horizontalGap(6);
        String mapText = Strings.trWithSuffix("Map[i18n]: Map", ":", new StringBuilder());
        // Every row built here has the same shape: a 6 wide gap, a tinted left-aligned label and a
        // control padded to 140, matching the three-character pattern ".-.".
        Element[] mapItems = { mapGap, GameBase.alignStart(GameBase.colored(-2130706433, new TextLabel(mapText))), new PaddedWidget(mapTypeMenu, 140, 0) };
        content.addChild(new GridRow(".-.", mapItems, 0), false);
        String resizeText = Strings.trWithSuffix("Resize[i18n]: Resize", "...", new StringBuilder());
        Button resizeButton = new Button(resizeText);
        // The ClickAction codes tell the buttons apart on the same palette: 0 resize, 1 offset, 2
        // factions, 3 alliances, 4 settings and 5 events.
        resizeButton.stateListener = new ClickAction(((MapEditor)owner).getPalette(), 0);
        FixedSizeView dimensionGap = GameBase.horizontalGap(6);
        String dimensionText = Strings.trWithSuffix("MapDimension[i18n]: Map Dimension", ":", new StringBuilder());
        Element[] dimensionItems = { dimensionGap, GameBase.alignStart(GameBase.colored(-2130706433, new TextLabel(dimensionText))), new PaddedWidget(resizeButton, 140, 0) };
        content.addChild(new GridRow(".-.", dimensionItems, 0), false);
        String offsetText = Strings.trWithSuffix("Offset[i18n]: Offset", "...", new StringBuilder());
        Button offsetButton = new Button(offsetText);
        offsetButton.stateListener = new ClickAction(((MapEditor)owner).getPalette(), 1);
        FixedSizeView adjustmentGap = GameBase.horizontalGap(6);
        String adjustmentText = Strings.trWithSuffix("MapAdjustment[i18n]: Map Adjustment", ":", new StringBuilder());
        Element[] adjustmentItems = { adjustmentGap, GameBase.alignStart(GameBase.colored(-2130706433, new TextLabel(adjustmentText))), new PaddedWidget(offsetButton, 140, 0) };
        content.addChild(new GridRow(".-.", adjustmentItems, 0), false);
        Orientation orientation = Orientation.HORIZONTAL;
        // The OrientedBox(0) entries split the rows into groups: map rows, faction and alliance
        // rows, settings, then events.
        content.addChild(new OrientedBox(0), false);
        String factionsText = Strings.trWithSuffix("Factions[i18n]: Factions", "...", new StringBuilder());
        Button factionsButton = new Button(factionsText);
        factionsButton.stateListener = new ClickAction(((MapEditor)owner).getPalette(), 2);
        FixedSizeView factionsGap = GameBase.horizontalGap(6);
        String editFactionsText = Strings.trWithSuffix("EditFactions[i18n]: Edit Factions", ":", new StringBuilder());
        Element[] factionsItems = { factionsGap, GameBase.alignStart(GameBase.colored(-2130706433, new TextLabel(editFactionsText))), new PaddedWidget(factionsButton, 140, 0) };
        content.addChild(new GridRow(".-.", factionsItems, 0), false);
        String teamsText = Strings.trWithSuffix("Teams[i18n]: Teams", "...", new StringBuilder());
        Button teamsButton = new Button(teamsText);
        teamsButton.stateListener = new ClickAction(((MapEditor)owner).getPalette(), 3);
        FixedSizeView teamsGap = GameBase.horizontalGap(6);
        String alliancesText = Strings.trWithSuffix("EditAlliances[i18n]: Edit Alliances", ":", new StringBuilder());
        Element[] teamsItems = { teamsGap, GameBase.alignStart(GameBase.colored(-2130706433, new TextLabel(alliancesText))), new PaddedWidget(teamsButton, 140, 0) };
        content.addChild(new GridRow(".-.", teamsItems, 0), false);
        content.addChild(new OrientedBox(0), false);
        String configText = Strings.trWithSuffix("Config[i18n]: Config", "...", new StringBuilder());
        Button configButton = new Button(configText);
        configButton.stateListener = new ClickAction(((MapEditor)owner).getPalette(), 4);
        FixedSizeView settingsGap = GameBase.horizontalGap(6);
        String settingsText = Strings.trWithSuffix("EditSettings[i18n]: Edit Settings", ":", new StringBuilder());
        Element[] settingsItems = { settingsGap, GameBase.alignStart(GameBase.colored(-2130706433, new TextLabel(settingsText))), new PaddedWidget(configButton, 140, 0) };
        content.addChild(new GridRow(".-.", settingsItems, 0), false);
        content.addChild(new OrientedBox(0), false);
        String eventsText = Strings.trWithSuffix("Events[i18n]: Events", "...", new StringBuilder());
        Button eventsButton = new Button(eventsText);
        eventsButton.stateListener = new ClickAction(((MapEditor)owner).getPalette(), 5);
        FixedSizeView triggersGap = GameBase.horizontalGap(6);
        String triggersText = Strings.trWithSuffix("EditTriggers[i18n]: Edit Triggers", ":", new StringBuilder());
        Element[] triggersItems = { triggersGap, GameBase.alignStart(GameBase.colored(-2130706433, new TextLabel(triggersText))), new PaddedWidget(eventsButton, 140, 0) };
        content.addChild(new GridRow(".-.", triggersItems, 0), false);
        // The content is set before the dialog is shown so it opens with all rows in place.
        dialog.setContent(content, true);
        display.show(dialog);
        return;
      }
    case 5: 
      // Code 5 shows the popup the scenario panel already holds.
      GameBase.screen.show(((ScenarioPanel)owner).popup);
      return;
    case 6: 
      // Code 6 shows the target itself, which must be a FactionEditDialog.
      GameBase.screen.show((FactionEditDialog)owner);
      return;
    case 7: 
      {
        // Toggles playback of the selected track.
        EditorDialog2 dialog = (EditorDialog2)owner;
        // The dialog's playback field is the state: null means nothing is playing.
        Playback playback = (Playback)dialog.playback;
        if (playback == null)
        {
          MusicLoader loader = GameRegistry.activeInput();
          // The index chosen in figureList is used to read optionList, so the two lists must stay
          // in the same order.
          int index = dialog.figureList.selectedIndex;
          dialog.playback = loader.startAcoustic((Acoustic)((IndexedList)dialog.optionList).get(index), 1.0F);
        }
        else
        {
          playback.stop();
          // Clearing the field after stop lets the next toggle start a track again instead of
          // calling stop twice.
          dialog.playback = null;
        }
        return;
      }
    case 8: 
      {
        // Code 8 opens the multiplayer screen with its LAN sub-screen set up; onDone, an
        // EditorCallback with code 15 on the menu, becomes the launcher's callback just before the
        // press.
        MainMenu menu = (MainMenu)owner;
        EditorCallback onDone = new EditorCallback(menu, 15);
        UploadTask defaultTask = JoinCommands.factory;
        JoinCommands commands = JoinCommands.instance;
        GameSave save = GameSave.getInstance();
        AbstractFontRenderer multiplayerKey = MultiplayerScreen.sceneKey;
        // The multiplayer screen is looked up from Icons.DEFAULT, while the LAN screen comes from
        // the multiplayer screen's own resolver, so the first lookup must come before the second.
        MultiplayerScreen multiplayer = (MultiplayerScreen)Icons.DEFAULT.get(multiplayerKey);
        ScreenLauncher launcher = new ScreenLauncher(multiplayer, 15);
        multiplayer.context = new UploadTask(launcher, 18);
        AbstractFontRenderer lanKey = LanGameScreen.sceneKey;
        LanGameScreen lanScreen = (LanGameScreen)((IconLinkResolver)multiplayer.delegate).get(lanKey);
        GameFormController formController = new GameFormController(lanScreen, 6);
        // The LAN screen's host context, default context, command data and save instance are all
        // set before its menu is built or loaded below.
        lanScreen.hostContext = new UploadTask(formController, 17);
        lanScreen.context = defaultTask;
        lanScreen.gameData = commands;
        lanScreen.gameSession = save;
        // With no GameSave instance the LAN menu is built at once from an empty slot array;
        // otherwise save.loadAll reads the save folder with a DispatchCallback with code 18 bound
        // to the LAN screen.
        if (save != null) {
          save.loadAll(new DispatchCallback(lanScreen, 18), save.getFolderPath());
        } else {
          lanScreen.buildLanMenu(new app.save.SaveSlot[0]);
        }
        formController.payload = new UploadTask(multiplayer, 19);
        // The form controller sits in a scroll pane with 20, 380 and 0 as the multiplayer panel's
        // content.
        multiplayer.multiplayerPanel.setContentView(GameBase.scrollPane(20, 380, 0, formController));
        launcher.callback = onDone;
        // The press is handled only after the launcher's callback is set, so the finish handler is
        // in place when the screen opens.
        GameBase.screen.handlePress(launcher);
        return;
      }
    case 9: 
      {
        // Code 9 fills the shared GameInfoDialog with sections for the home screen's current game
        // and draws it at the screen centre.
        GameController controller = ((HomeScreen)owner).controller;
        GameInfo info = controller.model.gameView().info;
        GameView gameView = controller.model.gameView();
        ComponentFactory dialogKey = GameInfoDialog.KEY;
        GameInfoDialog dialog = (GameInfoDialog)Icons.DEFAULT.get(dialogKey);
        String title = GameBase.tr(info.settings.titleFor(info.key.getValue()));
        // The competition flag picks the title format and the header: a titled header with picture
        // and three link buttons, or a plain details section.
        boolean competition = info.settings.mode.getType().isCompetition();
        TitledWindow window = dialog.window;
        SectionList sections = dialog.sections;
        IconLinkResolver context = (IconLinkResolver)dialog.context;
        ViewBase presenter;

        if (competition)
        {
          window.title = GameBase.trFormat("CompetitionX[i18n]: Competition: {0}", title);
          PanelStyle headerStyle = ((AbstractStyleParser)App.skin).panelStyle();
          DefaultLabelFactory headingStyle = ((AbstractStyleParser)App.skin).labelStyle();
          CharSequence heading = MarkupFormatter.replaceTokens("{BOLD}" + title + "{/BOLD}");
          TextLabel headingLabel = new TextLabel(headingStyle, heading);
          FixedSizeView headingGap = GameBase.verticalGap(3);
          DefaultLabelFactory descriptionStyle = ((AbstractStyleParser)App.skin).labelStyle();
          String description = GameBase.tr(info.settings.description);
          Element[] headerItems = { headingLabel, headingGap, GameBase.colored(-2130706433, new TextLabel(descriptionStyle, description)) };
          GridRow header = new GridRow("...", headerItems, 1);
          FixedSizeView pictureGap = GameBase.horizontalGap(8);
          Picture picture = info.settings.picture;
          Element[] headerRow = { header, pictureGap, GameBase.expanded(new ContentView(picture)) };
          InsetWidget headerBox = GameBase.padded(new GridRow("-..", headerRow, 0), 12, 5, 6, 8);
          sections.addSection(new ComponentWrapper(headerStyle, headerBox, 1), false, false, false);
          InputRenderer detailsStyle = ((AbstractStyleParser)App.skin).buttonStyle();
          String detailsText = Strings.trWithSuffix("Details[i18n]: Details", "...", new StringBuilder());
          Button detailsButton = new Button(detailsStyle, detailsText, null, null);
          // Details and All Players both use ShowAction on the same parent context, with codes 0
          // and 1; All Games uses an ActionHandler with code 15 on the dialog and the info.
          detailsButton.stateListener = new ShowAction(controller.host.getContext().parent, 0);
          InputRenderer gamesStyle = ((AbstractStyleParser)App.skin).buttonStyle();
          String gamesText = GameBase.tr("AllGames[i18n]: All Games");
          Button gamesButton = new Button(gamesStyle, gamesText, null, null);
          gamesButton.stateListener = new ActionHandler(dialog, info, 15);
          InputRenderer playersStyle = ((AbstractStyleParser)App.skin).buttonStyle();
          String playersText = GameBase.tr("AllPlayers[i18n]: All Players");
          Button playersButton = new Button(playersStyle, playersText, null, null);
          playersButton.stateListener = new ShowAction(controller.host.getContext().parent, 1);
          PanelStyle linksStyle = ((AbstractStyleParser)App.skin).panelStyle();
          DefaultLabelFactory competitionStyle = ((AbstractStyleParser)App.skin).labelStyle();
          // The presenter is the dialog in both branches, so the drawTo call at the end always
          // shows the dialog.
          presenter = dialog;
          String competitionText = Strings.trWithSuffix("Competition[i18n]: Competition", ":", new StringBuilder());
          Element[] competitionItems = { GameBase.indented(12, GameBase.colored(-2130706433, GameBase.alignStart(new TextLabel(competitionStyle, competitionText)))),
            GameBase.withWidth(140, detailsButton) };
          GridRow competitionRow = new GridRow("-.", competitionItems, 0);
          DefaultLabelFactory gameListingStyle = ((AbstractStyleParser)App.skin).labelStyle();
          String gameListingText = Strings.trWithSuffix("GameListing[i18n]: Game Listing", ":", new StringBuilder());
          Element[] gameListingItems = { GameBase.indented(12, GameBase.leftMiddle(GameBase.colored(-2130706433, new TextLabel(gameListingStyle, gameListingText)))),
            GameBase.withWidth(140, gamesButton) };
          GridRow gameListingRow = new GridRow("-.", gameListingItems, 0);
          DefaultLabelFactory userListingStyle = ((AbstractStyleParser)App.skin).labelStyle();
          String userListingText = Strings.trWithSuffix("UserListing[i18n]: User Listing", ":", new StringBuilder());
          Element[] userListingItems = { GameBase.indented(12, GameBase.leftMiddle(GameBase.colored(-2130706433, new TextLabel(userListingStyle, userListingText)))),
            GameBase.withWidth(140, playersButton) };
          Element[] linkRows = { competitionRow, gameListingRow, new GridRow("-.", userListingItems, 0) };
          GridRow links = new GridRow("...", linkRows, 1);
          sections.addSection(new ComponentWrapper(linksStyle, links, 1), false, false, false);
        }
        else
        {
          presenter = dialog;
          window.title = GameBase.trFormat("GameX[i18n]: Game: {0}", title);
          PanelStyle panelStyle = ((AbstractStyleParser)App.skin).panelStyle();
          long detailsId = GameDetails.INSTANCE_ID;
          GameDetailsView detailsView = (GameDetailsView)context.get(GameDetailsView.DEFAULT_SPACING);
          GameDetails details = new GameDetails(detailsView, info);
          // Outside competitions the first section is a GameDetails built from the view found in
          // the dialog's context and the info.
          sections.addSection(new ComponentWrapper(panelStyle, details, 1), false, false, false);
        }
        LobbyKey lobbyKey = LobbyScreen.KEY;
        // Without a live game view the lobby only shows the static info; with one, the lobby is
        // built from the view's own info.
        if (gameView != null)
        {
          long detailsId = GameDetails.INSTANCE_ID;
          LobbyScreen lobby = (LobbyScreen)context.get(lobbyKey);
          GameDetails lobbyDetails = new GameDetails(lobby);
          GameInfo viewInfo = gameView.info;
          if (viewInfo.settings.mode.getType().isGame())
          {
            lobby.gameView = gameView;
            Role role = gameView.role();
            GameSettings settings = viewInfo.settings;
            // The double negation reduces to admin OR neither the mode nor the visibility is
            // hidden. Example: a non-admin on a hidden mode gets false, and an admin always gets
            // true.
            boolean showAvatar = !(!AccessPolicy.isAdmin(role, false) && (settings.mode.hidden || settings.options.visibility.isHidden()));
            LinearLayout lobbyBox = lobby.refreshTask;
            IconLinkResolver lobbyContext = (IconLinkResolver)lobby.delegate;
            if (showAvatar)
            {
              LinearLayout avatarBox = GameBase.verticalBox(4);
              PanelStyle avatarStyle = ((AbstractStyleParser)App.skin).panelStyle();
              lobbyBox.addChild(new ComponentWrapper(avatarStyle, avatarBox, 1), false);
              avatarBox.addChild(App.createView(gameView.avatar(false)), false);
              Preferences preferences = ConfigReport.getApp().preferences;
              avatarBox.addChild(GameBase.separator(), false);
            }
            // Because && binds tighter than ||, this reads: admin, OR (the settings' creator is
            // among the view's members AND the settings are not locked).
            if (AccessPolicy.isAdmin(gameView.role(), false) || ArrayUtils.contains(gameView.members(), viewInfo.settings.creator) && !viewInfo.settings.locked)
            {
              PanelStyle detailStyle = ((AbstractStyleParser)App.skin).panelStyle();
              DetailScreen detailScreen = (DetailScreen)lobbyContext.get(DetailScreen.FACTORY);
              GameDetails detailView = new GameDetails(detailScreen);
              // The player role is reset so the detail screen works only from the game view set next.
              detailScreen.playerRole = null;
              detailScreen.gameView = gameView;
              lobbyBox.addChild(new ComponentWrapper(detailStyle, detailView, 1), false);
            }
          }
          else
          {
            // Non-game types skip the avatar and detail boxes and only show the info.
            lobby.show(viewInfo);
          }
          // The lobby section is added after its boxes are filled, so it goes in already built.
          sections.addSection(lobbyDetails, false, false, false);
        }
        else
        {
          long detailsId = GameDetails.INSTANCE_ID;
          LobbyScreen lobby = (LobbyScreen)context.get(lobbyKey);
          GameDetails lobbyDetails = new GameDetails(lobby);
          lobby.show(info);
          sections.addSection(lobbyDetails, false, false, false);
        }

        // The analysis and statistics sections need a live game view.
        if (gameView != null)
        {
          GameSettings settings = info.settings;
          // The analysis button appears when the mode is not hidden, the access is public, or the
          // role is admin.
          if (!settings.mode.hidden || settings.access.isPublic() || AccessPolicy.isAdmin(gameView.role(), false))
          {
            InputRenderer analysisStyle = ((AbstractStyleParser)App.skin).buttonStyle();
            String analysisText = Strings.trWithSuffix("Analysis[i18n]: Analysis", "...", new StringBuilder());
            Button analysisButton = new Button(analysisStyle, analysisText, null, null);
            analysisButton.stateListener = new ActionDispatcher(gameView, 21);
            PanelStyle statsStyle = ((AbstractStyleParser)App.skin).panelStyle();
            FixedSizeView statsGap = GameBase.horizontalGap(12);
            String statsText = Strings.trWithSuffix("PlayerStats[i18n]: Player Stats", ":", new StringBuilder());
            TextLabel statsLabel = new TextLabel(statsText);
            Element[] statsItems = { statsGap, GameBase.colored(-2130706433, GameBase.alignStart(GameBase.withMinWidth(statsLabel.getItemCount(), statsLabel))), GameBase.withWidth(140, analysisButton) };
            GridRow statsRow = new GridRow(".-.", statsItems, 0);
            sections.addSection(new ComponentWrapper(statsStyle, statsRow, 1), false, false, false);
          }
          GameSettings statsSettings = info.settings;
          // The same test without the admin clause, so an admin on a hidden, non-public game sees
          // the analysis button but no statistics section.
          if (!statsSettings.mode.hidden || statsSettings.access.isPublic())
          {
            PanelStyle statsStyle = ((AbstractStyleParser)App.skin).panelStyle();
            StatsScreen statsScreen = (StatsScreen)context.get(StatsScreen.KEY);
            GameDetails statsDetails = new GameDetails(statsScreen);
            statsScreen.gameView = gameView;
            sections.addSection(new ComponentWrapper(statsStyle, statsDetails, 1), false, false, false);
          }
        }
        // The competition panel comes from the dialog's context and its content box is emptied
        // below before it is rebuilt, so reopening the dialog does not stack a second set of rows.
        if (info.settings.mode.getType().isCompetition())
        {
          PanelStyle competitionStyle = ((AbstractStyleParser)App.skin).panelStyle();
          CompetitionPanel panel = (CompetitionPanel)context.get(CompetitionPanel.KEY);
          Session session = Session.current();
          GameDetails panelDetails = new GameDetails(panel);
          panel.session = session;
          panel.info = info;
          // The start and leave actions read the owner and the competition's room from the panel.
          panel.owner = GameRegistry.context;
          panel.game = controller.host.getContext().parent;
          LinearLayout panelBox = panel.contentPanel;
          panelBox.removeAllChildren();
          IconLinkResolver panelContext = (IconLinkResolver)panel.context;
          InputRenderer joinStyle = ((AbstractStyleParser)App.skin).buttonStyle();
          String joinText = GameBase.tr("Join[i18n]: Join");
          Button joinButton = new Button(joinStyle, joinText, null, null);
          joinButton.setEnabledState(ButtonState.ENABLED_HIGHLIGHTED);
          // Join uses StartGameAction code 0 and Start Early uses code 1 on the same panel and
          // room; Disjoin uses an ActionDispatcher with code 22.
          joinButton.stateListener = new StartGameAction(panel, panel.game, 0);
          // The join and leave buttons, padded to 120, are kept in the panel's nameField and
          // timeField and placed in the status row further down.
          panel.nameField = new PaddedWidget(joinButton, 120, 0);
          InputRenderer leaveStyle = ((AbstractStyleParser)App.skin).buttonStyle();
          String leaveText = GameBase.tr("Disjoin[i18n]: Disjoin");
          Button leaveButton = new Button(leaveStyle, leaveText, null, null);
          leaveButton.stateListener = new ActionDispatcher(panel, 22);
          panel.timeField = new PaddedWidget(leaveButton, 120, 0);
          // Placeholders take the status and state spots until the panel puts the matching label
          // or badge there.
          panel.statusLabel = GameBase.placeholder();
          DrawerPanel drawer = (DrawerPanel)panelContext.get(DrawerPanel.typeKey);
          PlayerListSource players = new PlayerListSource(info);
          panel.playerList = new MainPanel(drawer, players, true);
          DefaultLabelFactory waitingStyle = ((AbstractStyleParser)App.skin).labelStyle();
          CharSequence waitingText = GameBase.translate("Waiting[i18n]: Waiting");
          panel.waitingLabel = new TextLabel(waitingStyle, waitingText);
          DefaultLabelFactory progressStyle = ((AbstractStyleParser)App.skin).labelStyle();
          CharSequence progressText = GameBase.translate("inProgress[i18n]: in Progress");
          panel.progressLabel = new TextLabel(progressStyle, progressText);
          DefaultLabelFactory completedStyle = ((AbstractStyleParser)App.skin).labelStyle();
          String completedText = GameBase.tr("Completed[i18n]: Completed");
          panel.completedLabel = new TextLabel(completedStyle, completedText);
          DefaultLabelFactory deletedStyle = ((AbstractStyleParser)App.skin).labelStyle();
          String deletedText = GameBase.tr("Deleted[i18n]: Deleted");
          panel.deletedLabel = new TextLabel(deletedStyle, deletedText);
          panel.stateLabel = GameBase.placeholder();
          ComponentFactory2 badgeKey = MenuScreen.FACTORY;
          // get is called once for each badge; the styles are NONE for not enrolled and n/a, MODE
          // for enrolled, advanced and playing, MODE_NEGATIVE for eliminated and MODE_POSITIVE for
          // winner and finished.
          MenuScreen notEnrolledBadge = (MenuScreen)panelContext.get(badgeKey);
          SelectionMode plainStyle = SelectionMode.NONE;
          String notEnrolledText = GameBase.tr("notEnrolled[i18n]: not enrolled");
          panel.notEnrolledStatus = new MainPanel(notEnrolledBadge, plainStyle, notEnrolledText);
          MenuScreen unknownBadge = (MenuScreen)panelContext.get(badgeKey);
          String unknownText = GameBase.tr("statusNA[i18n]: status n/a");
          panel.unknownStatus = new MainPanel(unknownBadge, plainStyle, unknownText);
          MenuScreen enrolledBadge = (MenuScreen)panelContext.get(badgeKey);
          SelectionMode modeStyle = SelectionMode.MODE;
          String enrolledText = GameBase.tr("enrolled[i18n]: enrolled");
          panel.enrolledStatus = new MainPanel(enrolledBadge, modeStyle, enrolledText);
          MenuScreen advancedBadge = (MenuScreen)panelContext.get(badgeKey);
          String advancedText = GameBase.tr("advanced[i18n]: advanced");
          panel.advancedStatus = new MainPanel(advancedBadge, modeStyle, advancedText);
          MenuScreen eliminatedBadge = (MenuScreen)panelContext.get(badgeKey);
          SelectionMode negativeStyle = SelectionMode.MODE_NEGATIVE;
          String eliminatedText = GameBase.tr("eliminated[i18n]: eliminated");
          panel.eliminatedStatus = new MainPanel(eliminatedBadge, negativeStyle, eliminatedText);
          MenuScreen playingBadge = (MenuScreen)panelContext.get(badgeKey);
          String playingText = Strings.trWithSuffix("playing[i18n]: playing", "...", new StringBuilder());
          panel.playingStatus = new MainPanel(playingBadge, modeStyle, playingText);
          MenuScreen winnerBadge = (MenuScreen)panelContext.get(badgeKey);
          SelectionMode positiveStyle = SelectionMode.MODE_POSITIVE;
          String winnerText = GameBase.tr("winner[i18n]: winner");
          panel.winnerStatus = new MainPanel(winnerBadge, positiveStyle, winnerText);
          MenuScreen finishedBadge = (MenuScreen)panelContext.get(badgeKey);
          String finishedText = GameBase.tr("finished[i18n]: finished");
          panel.finishedStatus = new MainPanel(finishedBadge, positiveStyle, finishedText);
          LinearLayout statusRow = GameBase.horizontalBox(8);
          panelBox.addChild(statusRow, false);
          Element[] statusItems = { GameBase.verticalGap(5), panel.statusLabel, GameBase.verticalGap(3), panel.stateLabel, GameBase.verticalGap(5) };
          // Status and state placeholders sit between vertical gaps of 5, 3 and 5 and take the
          // spare width of the row.
          statusRow.addChild(new GridRow(".....", statusItems, 1), true);
          // This block already requires a competition, so only access.isOpen decides whether the
          // join and leave pair is shown.
          if (info.settings.mode.getType().isCompetition() && info.settings.access.isOpen())
          {
            statusRow.addChild(GameBase.horizontalGap(10), false);
            Element[] joinItems = { panel.nameField, panel.timeField };
            statusRow.addChild(GameBase.withWidth(140, GameBase.centered(new GridRow("--", joinItems, 1))), false);
          }
          // The footer placeholder is stored on the panel as it is added, so the panel can fill it
          // later.
          panelBox.addChild(panel.footer = GameBase.placeholder(), false);
          InputRenderer startStyle = ((AbstractStyleParser)App.skin).buttonStyle();
          String startText = GameBase.tr("Start[i18n]: Start");
          Button startButton = new Button(startStyle, startText, null, null);
          startButton.stateListener = new StartGameAction(panel, panel.game, 1);
          AbstractStyleParser skin = (AbstractStyleParser)App.skin;
          LabelLayout2 separatorStyle = Strings.separatorStyle(skin, skin);
          Orientation orientation = Orientation.HORIZONTAL;
          OrientedBox separator = new OrientedBox(separatorStyle, orientation);
          DefaultLabelFactory earlyStyle = ((AbstractStyleParser)App.skin).labelStyle();
          String earlyText = Strings.trWithSuffix("StartEarly[i18n]: Start Early", ": ", new StringBuilder());
          TextLabel earlyLabel = new TextLabel(earlyStyle, earlyText);
          Element[] earlyItems = { GameBase.alignEnd(GameBase.colored(-2130706433, GameBase.withMinWidth(earlyLabel.getItemCount(), earlyLabel))), GameBase.withWidth(140, startButton) };
          Element[] startItems = { separator, new GridRow("-.", earlyItems, 0) };
          // The separator and the Start Early row form the panel's actionMenu, stored as it is
          // added.
          panelBox.addChild(panel.actionMenu = new GridRow("..", startItems, 1), false);
          InsetWidget paddedDetails = GameBase.indented(12, panelDetails);
          // The whole panel is indented by 12 and wrapped in the competition style as one section.
          sections.addSection(new ComponentWrapper(competitionStyle, paddedDetails, 1), false, false, false);
        }
        // A competition uses the info's wall; otherwise the game view's wall is used with an
        // account resolver, and with neither there is no wall section.
        boolean competitionWall = info.settings.mode.getType().isCompetition();
        PresenterFactory wallKey = WallPanel.wallTypeTag;
        MailView wallView;
        if (competitionWall)
        {
          WallPanel wall = (WallPanel)context.get(wallKey);
          CacheEntry entry = info.wall();
          wallView = new MailView(wall, entry);
        }
        else if (gameView != null)
        {
          // AccountLookup.CACHE is used when there is no controller.
          AccountLookup account = controller != null ? controller.resolver : AccountLookup.CACHE;
          WallPanel wall = (WallPanel)context.get(wallKey);
          CacheEntry entry = gameView.wall();
          wallView = new MailView(wall, entry, account);
        }
        else
        {
          wallView = null;
        }
        if (wallView != null)
        {
          // A wall still inside its frame is unwrapped once: the child leaves the frame, the frame
          // leaves the content group and the child is added there directly; frame becomes null, so
          // a later pass skips this.
          WallPanel wall = wallView.panel;
          SingleChildGroup frame = wall.frame;
          if (frame != null)
          {
            Element child = frame.child;
            frame.setSingleChild(null);
            LinearLayout wallBox = wall.contentGroup;
            wallBox.remove(wall.frame);
            wall.frame = null;
            wallBox.addChild(child, true);
          }
          PanelStyle sideStyle = ((AbstractStyleParser)App.skin).panelStyle();
          LabelPanel2 labels = (LabelPanel2)context.get(LabelPanel2.typeKey);
          MainPanel labelPanel = new MainPanel(labels, null);
          ComponentWrapper sideWrapper = new ComponentWrapper(sideStyle, labelPanel, 1);
          // The label side panel is padded with 0 and 180 and sits beside the wall in a split view
          // that also holds the info.
          PaddedWidget side = new PaddedWidget(sideWrapper, 0, 180);
          Element[] parts = { side, wallView };
          sections.addSection(new SplitView(parts, info, side, wallView), true, true, false);
        }
        AbstractContainer display = GameBase.screen;
        // Drawn at the display's centre; for a 1280 by 720 display that is (640, 360).
        presenter.drawTo(display, display.width / 2, display.height / 2);
        return;
      }
    case 10: 
      {
        // Code 10 opens the message composer for the profile's user only when there is a session
        // with a network manager that has a connection; otherwise nothing happens.
        Session session = Session.current();
        if (session != null)
        {
          NetworkManager network = (NetworkManager)session.network;
          if ((network != null) && (network.connection != null)) {
            MessageComposer.open(null, null, null, ((ProfileScreen)owner).user);
          }
        }
        return;
      }
    case 11: 
      ((PopupPanel)owner).close();
      return;
    case 12: 
      {
        // Code 12 shows the list again, clears its selected key and hides the bottom bar with
        // INVISIBLE_GONE.
        FriendSelectScreen panel = (FriendSelectScreen)owner;
        panel.scroll.setVisibility(Visibility.VISIBLE);
        ((ListPanel)panel.model.target).selectedKey = null;
        Visibility hidden = Visibility.INVISIBLE_GONE;
        panel.bottomBar.setVisibility(hidden);
        return;
      }
    case 13: 
      // Code 13 asks before deleting; the answer goes to a CachedDelegate with code 18 that holds
      // this instance, with Delete as the first button and Cancel as the second.
      AbstractFontRenderer.showChoice(MessageType.INQUIRY, GameBase.tr("DeleteMessageQUE[i18n]: Delete Message?"), GameBase.tr("DeleteMessageETC[i18n]: Do you really want to delete the message? The action is non-reversible."), new CachedDelegate(this, 18), new CharSequence[] { GameBase.tr("Delete[i18n]: Delete"), GameBase.tr("Cancel[i18n]: Cancel") });
      return;
    case 14: 
      {
        // Code 14 selects the item's friend on the screen found through the binding chain; a null
        // item, parent or holder ends the branch with nothing done.
        ItemPanel panel = (ItemPanel)owner;
        Snapshot snapshot = panel.item;
        if (snapshot != null)
        {
          CachedDelegate delegate = panel.bindingHost;
          KindKey kindKey = snapshot.id;
          CachedDelegate parent = ((TargetHolder)delegate.delegate).target2;
          if (parent != null)
          {
            ScreenHolder holder = (ScreenHolder)((ValueHolder)((ListPanel)((app.callbacks.StateUpdater)parent.delegate).target).selectionHandler.delegate).getValue();
            if (holder != null) {
              // The item's snapshot id is the key passed to selectFriend, with false.
              holder.screen.selectFriend(kindKey, false);
            }
          }
        }
        return;
      }
    case 15: 
      ((CallbackBundle)owner).run();
      return;
    case 16: 
      {
        // Code 16 resets the message editor: the draft is dropped, the dirty flag cleared and the
        // timestamp set from the app's current time.
        MessageEditor editor = (MessageEditor)((CallbackBundle)owner).subject;
        editor.draft = null;
        editor.dirty = false;
        editor.timestamp = ConfigReport.getApp().currentTime();
        PieceDef draft = editor.draft;
        // Read after the reset, so the composer's draft also ends up null.
        editor.composer.draft = draft;
        return;
      }
    case 17: 
      ((MessageView)((EventHandler)((EventHandler)owner).target).target).view.refresh();
      return;
    case 18: 
      {
        // Codes 18 and 20 do the same thing: they invoke the callback stored in the handler's
        // value holder, if there is one.
        Callback callback = (Callback)((ValueHolder)((EventHandler)owner).target).getValue();
        if (callback != null) {
          callback.invoke();
        }
        return;
      }
    case 19: 
      {
        SwatchScreen link = (SwatchScreen)owner;
        // Code 19 opens a web link; otherwise a label that starts with mailto: is opened the same
        // way, and any other label, or null, is ignored.
        if (AbstractFontRenderer.isWebLink(link.label))
        {
          String url = link.label;
          ResourceManager platform = ConfigReport.getApp();
          Preferences preferences = platform.preferences;
          platform.openUrl(url);
        }
        else
        {
          String url = link.label;
          if ((url != null) && (url.startsWith("mailto:")))
          {
            String address = link.label;
            ConfigReport.getApp().openUrl(address);
          }
        }
        return;
      }
    case 20: 
      {
        Callback callback = (Callback)((ValueHolder)((EventHandler)owner).target).getValue();
        if (callback != null) {
          callback.invoke();
        }
        return;
      }
    case 21: 
      {
        // Code 21 runs the mode controller's click handler when one is set.
        ClickHandler binder = ((ModeController)((EventHandler)owner).target).binder;
        if (binder != null) {
          binder.perform();
        }
        return;
      }
    case 22: 
      {
        // Code 22 opens a font menu with a Default row first.
        EditorScreen screen = (EditorScreen)owner;
        ToolbarSection dropdownStyle = ((AbstractStyleParser)App.skin).dropdownStyle();
        // One extra row for Default, so items[i] becomes row i + 1; with 3 fonts the menu has 4
        // rows.
        int count = screen.items.length + 1;
        DialogBase fontMenu = new DialogBase(dropdownStyle, count);
        fontMenu.addItem("** " + GameBase.tr("Default[i18n]: Default"), null, null);
        for (int i = 0; i < screen.items.length; i++) {
          fontMenu.addItem(screen.items[i].getDisplayName(screen.items[i]), null, null);
        }
        // Picks go to an ItemListener with code 0 that holds this instance.
        fontMenu.listener = new ItemListener(this, 0);
        screen.display.showPopup(fontMenu);
        return;
      }
    case 23: 
      {
        BoardScreen board = (BoardScreen)owner;
        PresenterRef pickerRef = board.pickerRef;
        int color = board.icon.color;
        ((ColorPickerPanel)pickerRef.presenter).setColor(color);
        board.display.showPopup(board.menu);
        return;
      }
    case 24: 
      // Code 24 opens the gradient angle list.
      showGradientAngleMenu();
      return;
    case 25: 
      {
        // Toggles the alpha channel between fully opaque and fully transparent.
        ColorPickerPanel picker = (ColorPickerPanel)owner;
        int color = picker.colorState.color;
        // The top byte is kept apart and the other three bytes are kept. Example: 0xFF336699 has
        // the top byte 0xFF000000, which equals -16777216 as an int, so it becomes 0x00336699;
        // 0x80336699 does not match and becomes 0xFF336699, so a partial alpha turns opaque.
        int alpha = color & 0xFF000000;
        color &= 0xFFFFFF;
        if (alpha == -16777216) {
          picker.setColor(color);
        } else {
          picker.setColor(color | 0xFF000000);
        }
        return;
      }
    case 26: 
      {
        // Code 26 invokes the tag held in the content panel's binding, if there is one.
        Tag tag = (Tag)((ValueHolder)((ContentPanel)owner).binding.value).getValue();
        if (tag != null) {
          tag.invoke();
        }
        return;
      }
    case 27: 
      {
        // Code 27 is launchImageAction with codes 12 and 26 and the listener read straight from
        // the texture editor.
        MultiListener listener = ((TextureEditor)owner).handler;
        if (listener != null)
        {
          MessageCallback callback = new MessageCallback(listener, 12);
          ScreenLauncher.openPanelFlagged(new MultiListener(callback, 26), null, false);
        }
        return;
      }
    case 28: 
      // Code 28 opens the image editor's panel.
      launchImageAction();
      return;
    default:
      {
        // Nothing runs when the bound controller holds no payload.
        Executable action = (Executable)((GameFormController)((ResourceEditor)owner).handler.target).payload;
        if (action != null) {
          action.execute();
        }
        return;
      }
    }
  }
}
