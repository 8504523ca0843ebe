package app.boot;

import app.advice.DefaultLabelFactory;
import app.codec.LayStyle;

import app.editor2.ActionHandler;
import app.editor2.EnabledStateItem;
import app.editor2.MainMenuScreen;
import app.editor2.MapEditor;
import app.editor2.MenuActionHandler;
import app.editor2.MeterWidget;
import app.editor2.ScenarioEditor;
import app.editor2.StateMenuItem;

import app.ui2.ActionButton;

import app.ui3.ContentPaneHost;
import app.ui3.SwitchablePanel;

import service.Services;

import app.model4.AlignedWidget;
import app.model4.ClampedWidget;
import app.model4.FixedSizeLayout;
import layout.Group;
import app.model4.LinearLayout;
import layout.NodeGroup;
import app.model4.TransitionNode;

import app.ui8.Button;
import app.ui8.DelayedHoverPane;
import app.ui8.ListMenu;
import app.ui8.OrientedBox;
import app.ui8.TextLabel;

import app.menu2.ItemGroup;
import menu.MenuBar;
import app.menu2.MenuItemBase;

import app.animation.Easing;
import animation.Easings;
import app.animation.SlideEffect;

import app.state.BaseState2;
import app.state.GameRegistry;
import app.state.StateFactory;

import app.editor7.MapValidatedBundle;

import app.time.DateTime;

import app.editor4.EditorAction;
import app.editor4.MapInputHandler;
import app.editor4.ResourceLoadTask;
import app.editor4.ResourceSet;
import app.editor4.ValueUpdater;
import app.editor4.ChoiceList;
import app.editor4.I18nHandler;
import app.editor4.DataLabelUpdater;
import app.editor4.SelectionSyncer;
import app.editor4.ScenarioStateAction;
import app.editor4.MapTypePanel;

import app.ui13.GameBase;

import app.crash.Diagnostics;

import app.geometry.PathBase;

import app.effects.ColoredImage;
import app.effects.NineSliceLayout;
import app.effects.Box;
import app.effects.IndexedWrapper;

import preview.ScenarioPreview;

import app.collect.ObjectList;

import app.gameui.GameSettingsMenu;

import widget.Element;

import app.layout2.CardinalDirection;
import app.layout2.Orientation;

import app.editor.AbstractFontRenderer;

import game2.AiDifficulty;
import game2.PlayerInfo;
import game2.PlayerSlot;

import app.showcase.MessageUtil;

import app.gui.column.ComponentWrapper;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;

import app.render.SimpleBoxFactory;
import app.render.SimpleBoxRenderer;

import app.geometry.Insets;
import app.geometry2.Size;

import app.scale.ScaleMode;
import graphics.Texture;

import app.ui.state.MessageType;
import app.ui.state.Visibility;

import app.widget.LinkedWidget;
import link.SessionWrapper;

import app.screens.StatusLabel;

import app.skin.Skin;

import app.ui.MainPanel;

import app.config.ConfigReport;

import app.backend2.BaseProvider;

import app.map.MapView;

import app.version.CallbackTask;
import app.version.ReleaseInfo;

import app.shortcuts.Shortcut;

import app.editor3.MultiHandler;

import app.vfs.VfsFile;

import app.asset.AssetCache;

import app.async.Priority;

import app.error.FatalError;

import game.assets.Campaign;
import game.assets.EffectManager;
import game.assets.Ref;

import app.server.GameKind;
import app.server.LocalSession;
import app.server.GameContext;
import app.server.RemoteSession;

import game.mission.Mission;
import game.mission.World;

import level.Level;

import ai2.JoinCommands;

import app.quest.session.QuestCollection;

import session.WorldSession;

import settings.WorldSettings;

import spawn.SteerMode;

import actor.Actor;

import app.arena.MapGrid;
import app.arena.SpawnEntry;


import app.model3.GridArea;

import app.model5.Piece;


import app.info.AppUtils;

import app.atlas.ForwardingRegion;

import app.film.PictBase;
import app.film.PictFormat;

import markup.TextBuilder;

public final class StateEdit extends BaseState2 {
   public final MapActions owner;
   public final boolean readOnly;
   public ScenarioEditor menuActions;
   public MapValidatedBundle document;
   public ClampedWidget toolbar;
   public DateTime selection;
   public TransitionNode arrowTop;
   public ClampedWidget prevButton;
   public TransitionNode prevArrow;
   public ClampedWidget nextButton;
   public TransitionNode nextArrow;
   public ClampedWidget scrollHandle;
   public TransitionNode scrollArrow;
   public MapEditor scrollButton;
   public AlignedWidget previewPanel;
   public AlignedWidget templateLabel;
   public AlignedWidget campaignLabel;
   public SwitchablePanel imageFactory;
   /** The editor's panel, made by createScene: it holds the map view that the editing tools act on. */
   public MapTypePanel ui;

   public StateEdit(MapActions owner, boolean readOnly) {
      super(StateFactory.create(ResourceSet.TYPE));
      this.owner = owner;
      this.readOnly = readOnly;
   }

   @Override
   public final Element createScene() {
      Group root = GameBase.createGroup(4);
      Group content = this.ui = new MapTypePanel(this);
      Easing easing = Easings.POPPER_LIM;
      AbstractFontRenderer imageKey = ContentPaneHost.TYPE_ID;
      ContentPaneHost imageSource = (ContentPaneHost) Services.registry.get(imageKey);
      imageFactory = new SwitchablePanel(imageSource);
      AlignedWidget templateWidget = this.templateLabel = GameBase.createAlignedWidget();
      Visibility hidden = Visibility.INVISIBLE_GONE;
      templateWidget.setVisibility(hidden);
      (this.campaignLabel = GameBase.createAlignedWidget()).setVisibility(hidden);
      (previewPanel = GameBase.createAlignedWidget()).setVisibility(hidden);
      this.menuActions = new ScenarioEditor();
      ScenarioEditor toolbarActions = new ScenarioEditor();
      toolbarActions.delegate = this;
      LinearLayout toolbarLayout = GameBase.createLinearLayout(8);
      PathBase plusGlyph = Diagnostics.glyph('+', 12.0F, 12.0F);
      ColoredImage createIcon = new ColoredImage(plusGlyph, -3092272);
      PathBase minusGlyph = Diagnostics.glyph('-', 12.0F, 12.0F);
      ColoredImage deleteIcon = new ColoredImage(minusGlyph, -3092272);
      PathBase copyGlyph = Diagnostics.glyph('\u0010', 16.0F, 16.0F);
      ColoredImage copyIcon = new ColoredImage(copyGlyph, -3092272);
      PathBase editGlyph = Diagnostics.glyph('\u270f', 16.0F, 16.0F);
      ColoredImage editIcon = new ColoredImage(editGlyph, -3092272);
      PathBase playGlyph = Diagnostics.glyph('\u23f5', 16.0F, 16.0F);
      ColoredImage playIcon = new ColoredImage(playGlyph, -3092272);
      playIcon.tint = Boolean.TRUE;
      ScenarioPreview preview = new ScenarioPreview(toolbarActions);
      TextLabel nameLabel = new DataLabelUpdater(toolbarActions);
      TextLabel infoLabel = new ValueUpdater(toolbarActions, 0);
      ValueUpdater detailLabel = new ValueUpdater(toolbarActions, 1);
      Button editNameButton = new Button(editIcon);
      editNameButton.stateListener = new EditorAction(toolbarActions, 2);
      Box sprite0 = ((ResourceSet) ((StateEdit) toolbarActions.delegate).resource).createTileRegion(0);
      IndexedWrapper image0 = new IndexedWrapper(-16777216, sprite0);
      Box sprite1 = ((ResourceSet) ((StateEdit) toolbarActions.delegate).resource).createTileRegion(1);
      IndexedWrapper image1 = new IndexedWrapper(-16777216, sprite1);
      Box sprite2 = ((ResourceSet) ((StateEdit) toolbarActions.delegate).resource).createTileRegion(2);
      IndexedWrapper image2 = new IndexedWrapper(-16777216, sprite2);
      Box sprite3 = ((ResourceSet) ((StateEdit) toolbarActions.delegate).resource).createTileRegion(3);
      IndexedWrapper image3 = new IndexedWrapper(-16777216, sprite3);
      Box sprite4 = ((ResourceSet) ((StateEdit) toolbarActions.delegate).resource).createTileRegion(4);
      IndexedWrapper image4 = new IndexedWrapper(-16777216, sprite4);
      Box sprite5 = ((ResourceSet) ((StateEdit) toolbarActions.delegate).resource).createTileRegion(5);
      IndexedWrapper image5 = new IndexedWrapper(-16777216, sprite5);
      ObjectList list0 = new ObjectList(128, true);
      ObjectList list1 = new ObjectList(128, true);
      ObjectList list2 = new ObjectList(128, true);
      ObjectList list3 = new ObjectList(128, true);
      ChoiceList scenarioList = new ChoiceList(toolbarActions, list0, list1, list2, list3, sprite0, image0, sprite1, image1, sprite5, image5, sprite3, image3, sprite4, image4, sprite2, image2);
      scenarioList.pageSet = new I18nHandler(toolbarActions, 8);
      scenarioList.listener = new SelectionSyncer(toolbarActions, scenarioList, list0);
      Button createButton = new Button();
      createButton.setIconForAll(createIcon);
      createButton.setPressedIcon(AbstractFontRenderer.createPressed(createIcon));
      createButton.stateListener = new EditorAction(toolbarActions, 3);
      Button deleteButton = new ScenarioStateAction(toolbarActions, 0);
      deleteButton.setIconForAll(deleteIcon);
      deleteButton.setPressedIcon(AbstractFontRenderer.createPressed(deleteIcon));
      deleteButton.stateListener = new ActionHandler(toolbarActions, scenarioList, 8);
      Button copyButton = new ScenarioStateAction(toolbarActions, 1);
      copyButton.setIconForAll(copyIcon);
      copyButton.setPressedIcon(AbstractFontRenderer.createPressed(copyIcon));
      copyButton.stateListener = new EditorAction(toolbarActions, 0);
      Button editButton = new ActionButton(toolbarActions, scenarioList);
      editButton.setIconForAll(editIcon);
      editButton.setPressedIcon(AbstractFontRenderer.createPressed(editIcon));
      editButton.stateListener = new EditorAction(toolbarActions, 1);
      int difficultyCount = AiDifficulty.VALUES.length + 1;
      ListMenu difficultyMenu = new EnabledStateItem(toolbarActions, difficultyCount);

      for (int index = 0; index < AiDifficulty.VALUES.length; ++index) {
         difficultyMenu.addItem(AiDifficulty.VALUES[index].toString(), null, null);
      }

      for (int index = 0; index < AiDifficulty.VALUES.length; ++index) {
         StringBuilder builder = new StringBuilder();
         MessageUtil.appendEscaped("AIvsAI[i18n]: AI vs. AI", " | ", builder);
         difficultyMenu.addItem(builder.append(AiDifficulty.VALUES[index].toString()).toString(), null, null);
      }

      difficultyMenu.setSelectedIndex(AiDifficulty.NORMAL.ordinal());
      Button playButton = new ScenarioStateAction(toolbarActions, 2);
      playButton.setIconForAll(playIcon);
      playButton.setPressedIcon(AbstractFontRenderer.createPressed(playIcon));
      playButton.stateListener = new ActionHandler(toolbarActions, difficultyMenu, 9);
      NodeGroup previewGroup = GameBase.createNodeGroup(2, GameBase.createFixedSize(preview, 40, 40));
      Element[] previewRow = new Element[]{GameBase.createNodeGroup(2, new LinkedWidget(1073741824, previewGroup)), GameBase.centerMiddle(GameBase.createTinted(-2130706433, detailLabel))};
      GameSettingsMenu previewMenu = new GameSettingsMenu("-.", previewRow, 1);
      Element[] nameRow = new Element[]{GameBase.createPadded(GameBase.leftMiddle(GameBase.createCounted(nameLabel.getItemCount(), nameLabel)), 4, 4, 0, 0), editNameButton};
      Element[] labelColumn = new Element[]{new GameSettingsMenu("-.", nameRow, 0), GameBase.leftMiddle(GameBase.createOffset(4, GameBase.createTinted(-2130706433, GameBase.createCounted(infoLabel.getItemCount(), infoLabel))))};
      Element[] header = new Element[]{previewMenu, new GameSettingsMenu("-.", labelColumn, 1)};
      toolbarLayout.addChild(new GameSettingsMenu(".-", header, 0), false);
      Orientation orientation = Orientation.HORIZONTAL;
      toolbarLayout.addChild(new OrientedBox(0), false);
      FixedSizeLayout createPane = GameBase.createFixedSize(new DelayedHoverPane(createButton, GameBase.translate("ScenarioCreateTIP[i18n]: Create a new Scenario.")), 46, 46);
      FixedSizeLayout deletePane = GameBase.createFixedSize(new DelayedHoverPane(deleteButton, GameBase.translate("ScenarioDeleteTIP[i18n]: Remove the Scenario.")), 46, 46);
      LinkedWidget flexDivider = GameBase.createFlexDivider();
      Element[] scenarioButtons = new Element[]{createPane, deletePane, flexDivider, GameBase.createFixedSize(new DelayedHoverPane(copyButton, GameBase.translate("ScenarioCopyTIP[i18n]: Copy the Scenario.")), 46, 46)};
      toolbarLayout.addChild(new GameSettingsMenu("..-.", scenarioButtons, 0), false);
      toolbarLayout.addChild(GameBase.createDivider(2), false);
      toolbarLayout.addChild(GameBase.createScrollable(new TouchScroller(scenarioList)), true);
      FixedSizeLayout editPane = GameBase.createFixedSize(new DelayedHoverPane(editButton, GameBase.translate("EditorEditSelectionTIP[i18n]: Edit the Selection.")), 46, 46);
      DelayedHoverPane difficultyPane = new DelayedHoverPane(difficultyMenu, GameBase.translate("AIDifficultyTIP[i18n]: AI Difficulty."));
      Element[] selectionButtons = new Element[]{editPane, difficultyPane, GameBase.createFixedSize(new DelayedHoverPane(playButton, GameBase.translate("EditorPlaySelectionTIP[i18n]: Play the Selection.")), 46, 46)};
      toolbarLayout.addChild(new GameSettingsMenu(".-.", selectionButtons, 0), false);
      Object defaultRenderer = SimpleBoxRenderer.TYPE;
      Insets insets = Insets.of(2, 21, 3, 1);
      Size size = Size.of(0, 0);
      Texture tiles = ((ResourceSet) ((StateEdit) toolbarActions.delegate).resource).tiles;
      NineSliceLayout nineSlice = new NineSliceLayout(tiles, 0, 4, 6, 60, 0, 25, 27, 52);
      SimpleBoxFactory boxFactory = new SimpleBoxFactory(insets, size, nineSlice);
      SimpleBoxRenderer boxRenderer = new SimpleBoxRenderer(boxFactory);
      this.toolbar = GameBase.createRotated(270, new ComponentWrapper(boxRenderer, toolbarLayout, 0));
      CardinalDirection direction = CardinalDirection.NORTH;
      SlideEffect toolbarSlide = SlideEffect.create(500L, easing, 270);
      this.arrowTop = new TransitionNode(toolbarSlide);
      MainMenuScreen prevScreen = new MainMenuScreen(1);
      prevScreen.delegate = this;
      this.prevButton = (ClampedWidget) prevScreen.buildContent();
      SlideEffect prevSlide = SlideEffect.create(500L, easing, 180);
      this.prevArrow = new TransitionNode(prevSlide);
      MainMenuScreen nextScreen = new MainMenuScreen(0);
      nextScreen.delegate = this;
      this.nextButton = (ClampedWidget) nextScreen.buildContent();
      SlideEffect nextSlide = SlideEffect.create(500L, easing, 180);
      this.nextArrow = new TransitionNode(nextSlide);
      MapEditor mapEditor = new MapEditor();
      this.scrollButton = mapEditor;
      mapEditor.delegate = this;
      this.scrollHandle = (ClampedWidget) mapEditor.buildContent();
      SlideEffect scrollSlide = SlideEffect.create(500L, easing, 180);
      this.scrollArrow = new TransitionNode(scrollSlide);
      content.appendChild(imageFactory);
      AlignedWidget template = this.templateLabel;
      content.appendChild(GameBase.createOffset(this.toolbar.getMaxWidth() - 25, template));
      AlignedWidget campaign = this.campaignLabel;
      content.appendChild(GameBase.createOffset(this.toolbar.getMaxWidth() - 25, campaign));
      AlignedWidget previewArea = this.previewPanel;
      content.appendChild(GameBase.createOffset(this.toolbar.getMaxWidth() - 25, previewArea));
      LinkedWidget topSpacer = GameBase.createDivider(45);
      AlignedWidget toolbarArea = GameBase.fillYLeft(this.arrowTop);
      Element[] sidePanels = new Element[]{GameBase.createVerticalSpacer(255), GameBase.createRow(GameBase.fillYLeft(this.prevArrow), GameBase.fillYLeft(this.nextArrow), GameBase.fillYLeft(this.scrollArrow))};
      Element[] panels = new Element[]{topSpacer, GameBase.createRow(toolbarArea, GameBase.createIndented(-12, new GameSettingsMenu(".-", sidePanels, 0)))};
      content.appendChild(GameBase.fillYLeft(new GameSettingsMenu(".-", panels, 1)));
      ScenarioEditor actions = this.menuActions;
      actions.delegate = this;
      MenuBar menuBar = new MapInputHandler(actions);
      ItemGroup menuGroup = new ItemGroup(8);
      menuBar.setItemModel(menuGroup);

      MenuItemBase fileMenu = new MenuItemBase(GameBase.translate("MenuBarFile[i18n]: File"), null);
      ItemGroup fileGroup = new ItemGroup(10);
      MenuItemBase newItem = new MenuItemBase(Strings.withEllipsis("New[i18n]: New", "...", new StringBuilder()), '\u2605');
      newItem.bind(new MenuActionHandler(actions, 23), null);
      fileGroup.addItem(newItem);
      MenuItemBase openItem = new MenuItemBase(Strings.withEllipsis("Open[i18n]: Open", "...", new StringBuilder()), null);
      openItem.bind(new MenuActionHandler(actions, 24), null);
      fileGroup.addItem(openItem);
      fileGroup.clearItems();
      MenuItemBase closeItem = new StateMenuItem(actions, GameBase.translate("Close[i18n]: Close"), 17);
      closeItem.bind(new MenuActionHandler(actions, 25), null);
      fileGroup.addItem(closeItem);
      MenuItemBase saveItem = new StateMenuItem(actions);
      saveItem.bind(new MenuActionHandler(actions, 26), Shortcut.SAVE_FILE);
      fileGroup.addItem(saveItem);
      MenuItemBase saveAsItem = new StateMenuItem(actions, Strings.withEllipsis("SaveAs[i18n]: Save As", "...", new StringBuilder()), 19);
      saveAsItem.bind(new MenuActionHandler(actions, 27), null);
      fileGroup.addItem(saveAsItem);
      MenuItemBase uploadItem = new StateMenuItem(actions, Strings.withEllipsis("Upload[i18n]: Upload", "...", new StringBuilder()), 12);
      uploadItem.bind(new MenuActionHandler(actions, 15), null);
      fileGroup.addItem(uploadItem);
      MenuItemBase uploadBatchItem = new app.ui3.StateMenuItem(Strings.withEllipsis("UploadBatch[i18n]: Upload Batch", "...", new StringBuilder()), null, 1);
      uploadBatchItem.bind(new MultiHandler(16), null);
      fileGroup.addItem(uploadBatchItem);
      fileGroup.clearItems();
      MenuItemBase settingsItem = new MenuItemBase(Strings.withEllipsis("Settings[i18n]: Settings", "...", new StringBuilder()), '\u2630');
      settingsItem.bind(new MenuActionHandler(actions, 16), null);
      fileGroup.addItem(settingsItem);
      fileGroup.clearItems();
      MenuItemBase exitItem = new MenuItemBase(GameBase.translate("Exit[i18n]: Exit"), '\u001b');
      exitItem.bind(new MenuActionHandler(actions, 17), null);
      fileGroup.addItem(exitItem);
      fileMenu.setGroup(fileGroup);
      menuGroup.addItem(fileMenu);

      ItemGroup editGroup = new ItemGroup(10);
      MenuItemBase templateMenu = new StateMenuItem(actions, GameBase.translate("Template[i18n]: Template"), 5);
      ItemGroup templateGroup = new ItemGroup(8);
      MenuItemBase removeModelsItem = new MenuItemBase(GameBase.translate("RemoveModels[i18n]: Remove Models"), null);
      removeModelsItem.bind(new MenuActionHandler(actions, 10), null);
      templateGroup.addItem(removeModelsItem);
      MenuItemBase removeUnusedItem = new StateMenuItem(actions, GameBase.translate("RemoveUnused[i18n]: Remove Unused"), 9);
      removeUnusedItem.bind(new MenuActionHandler(actions, 11), null);
      templateGroup.addItem(removeUnusedItem);
      templateGroup.clearItems();
      MenuItemBase exportAnalysisItem = new MenuItemBase(GameBase.translate("ExportAnalysis[i18n]: Export Analysis"), null);
      exportAnalysisItem.bind(new MenuActionHandler(actions, 12), null);
      templateGroup.addItem(exportAnalysisItem);
      MenuItemBase exportGraphicsItem = new MenuItemBase(GameBase.translate("ExportGraphics[i18n]: Export Graphics"), null);
      exportGraphicsItem.bind(new MenuActionHandler(actions, 13), null);
      templateGroup.addItem(exportGraphicsItem);
      templateMenu.setGroup(templateGroup);
      editGroup.addItem(templateMenu);
      MenuItemBase campaignMenu = new StateMenuItem(actions, GameBase.translate("Campaign[i18n]: Campaign"), 10);
      ItemGroup campaignGroup = new ItemGroup(8);
      MenuItemBase enabledItem = new StateMenuItem(actions, GameBase.translate("enabled[i18n]: enabled"), 11);
      enabledItem.bind(new MenuActionHandler(actions, 14), null);
      campaignGroup.addItem(enabledItem);
      campaignGroup.clearItems();
      MenuItemBase seriesItem = new StateMenuItem(actions, Strings.withEllipsis("Series[i18n]: Series", "...", new StringBuilder()), 0);
      seriesItem.bind(new MenuActionHandler(actions, 0), null);
      campaignGroup.addItem(seriesItem);
      campaignGroup.clearItems();
      MenuItemBase firstComicItem = new StateMenuItem(actions, GameBase.translate("BGMusic[i18n]: BG Music") + "... [" + GameBase.translate("1stComic[i18n]: 1. Comic") + "]", 1);
      firstComicItem.bind(new MenuActionHandler(actions, 1), null);
      campaignGroup.addItem(firstComicItem);
      MenuItemBase inBetweenItem = new StateMenuItem(actions, GameBase.translate("BGMusic[i18n]: BG Music") + "... [" + GameBase.translate("InBetween[i18n]: In-Between") + "]", 2);
      inBetweenItem.bind(new MenuActionHandler(actions, 2), null);
      campaignGroup.addItem(inBetweenItem);
      MenuItemBase lastComicItem = new StateMenuItem(actions, GameBase.translate("BGMusic[i18n]: BG Music") + "... [" + GameBase.translate("LastComic[i18n]: Last Comic") + "]", 3);
      lastComicItem.bind(new MenuActionHandler(actions, 3), null);
      campaignGroup.addItem(lastComicItem);
      campaignMenu.setGroup(campaignGroup);
      editGroup.addItem(campaignMenu);
      MenuItemBase scenarioMenu = new StateMenuItem(actions, GameBase.translate("Scenario[i18n]: Scenario"), 4);
      ItemGroup scenarioGroup = new ItemGroup(8);
      MenuItemBase displayMenu = new MenuItemBase(GameBase.translate("Display[i18n]: Display"), null);
      ItemGroup displayGroup = new ItemGroup(8);
      MenuItemBase anchorsItem = new StateMenuItem(actions, GameBase.translate("Anchors[i18n]: Anchors"), 6);
      anchorsItem.bind(new MenuActionHandler(actions, 4), null);
      displayGroup.addItem(anchorsItem);
      MenuItemBase markersItem = new StateMenuItem(actions, GameBase.translate("HUDsAndMarkers[i18n]: HUDs & Markers"), 7);
      markersItem.bind(new MenuActionHandler(actions, 5), null);
      displayGroup.addItem(markersItem);
      displayMenu.setGroup(displayGroup);
      scenarioGroup.addItem(displayMenu);
      MenuItemBase currentMenu = new StateMenuItem(actions, GameBase.translate("Current[i18n]: Current"), 8);
      ItemGroup currentGroup = new ItemGroup(8);
      MenuItemBase bgMusicItem = new MenuItemBase(Strings.withEllipsis("BGMusic[i18n]: BG Music", "...", new StringBuilder()), null);
      bgMusicItem.bind(new MenuActionHandler(actions, 6), null);
      currentGroup.addItem(bgMusicItem);
      MenuItemBase fgMusicItem = new MenuItemBase(Strings.withEllipsis("FGMusic[i18n]: FG Music", "...", new StringBuilder()), null);
      fgMusicItem.bind(new MenuActionHandler(actions, 7), null);
      currentGroup.addItem(fgMusicItem);
      MenuItemBase interludeItem = new MenuItemBase(Strings.withEllipsis("Interlude[i18n]: Interlude", "...", new StringBuilder()), null);
      interludeItem.bind(new MenuActionHandler(actions, 8), null);
      currentGroup.addItem(interludeItem);
      currentGroup.clearItems();
      MenuItemBase simulateItem = new MenuItemBase(Strings.withEllipsis("Simulate[i18n]: Simulate", "...", new StringBuilder()), null);
      simulateItem.bind(new MenuActionHandler(actions, 9), null);
      currentGroup.addItem(simulateItem);
      currentMenu.setGroup(currentGroup);
      scenarioGroup.addItem(currentMenu);
      scenarioMenu.setGroup(scenarioGroup);
      editGroup.addItem(scenarioMenu);
      MenuItemBase editMenu = new MenuItemBase(GameBase.translate("MenuBarEdit[i18n]: Edit"), null);
      editMenu.setGroup(editGroup);
      menuGroup.addItem(editMenu);

      MenuItemBase toolMenu = new MenuItemBase(GameBase.translate("MenuBarTool[i18n]: Tool"), null);
      ItemGroup toolGroup = new ItemGroup(10);
      MenuItemBase verifyItem = new StateMenuItem(actions, GameBase.translate("VerifyMap[i18n]: Verify Map"), 13);
      verifyItem.bind(new MenuActionHandler(actions, 18), null);
      toolGroup.addItem(verifyItem);
      MenuItemBase updateMenu = new StateMenuItem(actions, GameBase.translate("Update[i18n]: Update"), 14);
      ItemGroup updateGroup = new ItemGroup(4);
      MenuItemBase mapBundleItem = new StateMenuItem(actions, Strings.withEllipsis("MapBundle[i18n]: Map Bundle", "...", new StringBuilder()));
      mapBundleItem.bind(new MenuActionHandler(actions, 19), null);
      updateGroup.addItem(mapBundleItem);
      updateGroup.clearItems();
      MenuItemBase batchUpdateItem = new app.ui3.StateMenuItem(Strings.withEllipsis("BatchUpdate[i18n]: Batch Update", "...", new StringBuilder()), null, 2);
      batchUpdateItem.bind(new MenuActionHandler(actions, 20), null);
      updateGroup.addItem(batchUpdateItem);
      MenuItemBase binaryItem = new StateMenuItem(actions, Strings.withEllipsis("Binary[i18n]: Binary", "...", new StringBuilder()), 16);
      binaryItem.bind(new MenuActionHandler(actions, 21), null);
      updateGroup.addItem(binaryItem);
      updateMenu.setGroup(updateGroup);
      toolGroup.addItem(updateMenu);
      toolGroup.clearItems();
      MenuItemBase animatorItem = new MenuItemBase(GameBase.translate("Animator[i18n]: Animator"), null);
      animatorItem.bind(new MultiHandler(17), null);
      toolGroup.addItem(animatorItem);
      toolGroup.clearItems();
      MenuItemBase gamesMenu = new MenuItemBase(GameBase.translate("Games[i18n]: Games"), null);
      ItemGroup gamesGroup = new ItemGroup(10);
      MenuItemBase chessItem = new MenuItemBase(GameBase.translate("Chess[i18n]: Chess"), null);
      chessItem.bind(new MultiHandler(18), null);
      gamesGroup.addItem(chessItem);
      gamesMenu.setGroup(gamesGroup);
      toolGroup.addItem(gamesMenu);
      toolMenu.setGroup(toolGroup);
      menuGroup.addItem(toolMenu);

      MenuItemBase helpMenu = new MenuItemBase(GameBase.translate("MenuBarHelp[i18n]: Help"), null);
      ItemGroup helpGroup = new ItemGroup(10);
      MenuItemBase manualItem = new MenuItemBase(GameBase.translate("Manual[i18n]: Manual"), '\u0002');
      manualItem.bind(new MenuActionHandler(actions, 22), null);
      helpGroup.addItem(manualItem);
      helpMenu.setGroup(helpGroup);
      menuGroup.addItem(helpMenu);
      menuGroup.clearItems();

      DefaultLabelFactory labelFactory = ((Skin) Diagnostics.currentGame).createLabelFactory();
      labelFactory.color = -8355712;
      menuBar.setChild(GameBase.leftMiddle(GameBase.createPadded(new StatusLabel(actions, labelFactory, 5), 12, 0, 1, 0)));
      content.appendChild(GameBase.createMenuFrame(menuBar));
      root.appendChild(content);
      MainPanel mainPanel = GameRegistry.context.getPanel();
      mainPanel.setMatch(this, true, false, false);
      root.appendChild(mainPanel);
      BaseProvider[] providers = ConfigReport.getApp().meshes;

      for (int index = 0; index < providers.length; ++index) {
         providers[index].getClass();
      }

      return root;
   }

   @Override
   public final void onEnter() {
      BaseProvider[] providers = ConfigReport.getApp().meshes;

      for (int index = 0; index < providers.length; ++index) {
         providers[index].getClass();
      }

      GameRegistry.context.getPanel().detachGame(this);
      MapValidatedBundle current = this.document;
      if (current != null) {
         current.pause();
      }
   }

   @Override
   public final void onExit() {
   }

   @Override
   public final void update() {
   }

   public final void setDocument(MapValidatedBundle bundle) {
      MapValidatedBundle previous = this.document;
      if (previous != null) {
         previous.pause();
         this.document = null;
      }

      this.document = bundle;
      DateTime saved;
      DateTime snapshot;
      if (bundle != null && (saved = bundle.map.defaultSettings) != null) {
         snapshot = new DateTime(saved.millis);
      } else {
         snapshot = null;
      }

      this.selection = snapshot;
      if (bundle != null) {
         this.arrowTop.transitionTo(this.toolbar);
         AlignedWidget template = this.templateLabel;
         template.setSingleChild(new MeterWidget(GameBase.translate("Template[i18n]: Template")));
         AlignedWidget campaign = this.campaignLabel;
         campaign.setSingleChild(new MeterWidget(GameBase.translate("Campaign[i18n]: Campaign")));
         this.previewPanel.setSingleChild(this.ui.mapView = new MapView(this.document, true, new CallbackTask(this, 15)));
         return;
      }

      this.arrowTop.reset(null);
      this.prevArrow.reset(null);
      this.nextArrow.reset(null);
      this.scrollArrow.reset(null);
      this.templateLabel.setSingleChild(null);
      this.campaignLabel.setSingleChild(null);
      this.previewPanel.setSingleChild(this.ui.mapView = null);
   }

   public final void loadMap(VfsFile file) {
      StartupTask loadingState = new StartupTask(2);
      ConfigReport.getApp().applyState(loadingState, Priority.STD);
      AssetCache.whenLoaded(new ResourceLoadTask(this, file, 0));
   }

   public final boolean isDirty() {
      if (!this.readOnly) {
         MapValidatedBundle current = this.document;
         if (current != null && (current.context == null || (this.selection == null ? current.map.defaultSettings != null : !this.selection.isEqual(current.map.defaultSettings)))) {
            return true;
         }
      }
      return false;
   }

   public final void runTest(MapActions actions, VfsFile file, AiDifficulty difficulty, boolean activatePlayer) throws FatalError {
      int stage = 0;
      MapValidatedBundle current = this.document;
      VfsFile source = current.context;
      EffectManager effects = current.map.mapState;
      effects.refreshDisplayFlags(effects.level);
      if (this.document.choiceType == GameKind.CAMPAIGN) {
         String title = GameBase.translate("TestQuest[i18n]: Test Quest");
         Mission quest = this.document.getCampaign().create(title);
         quest.rules = difficulty;
         Level level = this.document.getCampaign().getCurrentStage();
         if (level != null) {
            int levelIndex = quest.stages.indexOf(level, false);
            // earlier stages count as already completed
            for (; stage < levelIndex; stage++) {
               quest.getStage(stage).hidden = true;
            }
            quest.setCurrentIndex(levelIndex);
         }

         JoinCommands setup = JoinCommands.instance;
         LocalSession start = new LocalSession(quest, setup, null, null);
         QuestCollection session = new QuestCollection(source, effects, start);
         StateSaga launcher = new StateSaga(actions, file);
         CallbackTask callback = new CallbackTask(session, 21);
         AssetCache.whenLoaded(new ResourceLoadTask(launcher, callback, 2));
         return;
      }

      String title = GameBase.translate("TestWorld[i18n]: Test World");
      World templateWorld = this.document.getGameData();
      ReleaseInfo[] releases = (ReleaseInfo[]) app.version.Variants.instance.variants;
      World testWorld = templateWorld.createWorld(releases[releases.length - 1], null, title, null, null, -1);
      Actor unit = this.document.getSettings();
      app.palette.SyncState settings = testWorld.state.route;
      settings.output = difficulty;
      settings.filter = SteerMode.FULL_TOTAL;
      JoinCommands setup = JoinCommands.instance;
      setup.getClass();
      PlayerSlot slot = setup.assignSlot(testWorld, unit, PlayerSlot.create(PlayerInfo.forIndex(0), 0));
      if (activatePlayer) {
         testWorld.getPlayer(slot.player.index).activate();
      }

      GameContext worldSetup = GameContext.create(testWorld, slot);
      RemoteSession start = new RemoteSession(worldSetup, setup, null, null);
      WorldSession session = new WorldSession(source, effects, start);
      new StatePlay(actions, file, null).run(new SessionWrapper(session));
   }

   public final void refreshPreviews() {
      for (int mission = 0; mission < this.document.map.getMissionCount(); ++mission) {
         MapGrid grid = this.document.map.getMission(mission).source.grid;
         World world = grid.world;
         game.GameState state = world.state;
         if (state.hasSelection()) {
            GridArea tile = state.selection;
            int tileWidth = tile.width;
            int tileHeight = tile.height;

            // pieces spanning more than one tile are removed
            for (int index = world.getPieceCount() - 1; index >= 0; --index) {
               Piece piece = world.getPiece(index);
               if (piece.active && !piece.model.type.ignoresTiles) {
                  int startX = piece.bounds.getMinX();
                  int startY = piece.bounds.getMinY();
                  int endX = piece.bounds.getMaxX();
                  int endY = piece.bounds.getMaxY();
                  if (startX / tileWidth != endX / tileWidth || startY / tileHeight != endY / tileHeight) {
                     world.destroyPiece(piece, false);
                  }
               }
            }

            // wall pieces on tile borders are removed
            for (int y = 0; y < grid.height; ++y) {
               for (int x = 0; x < grid.width; ++x) {
                  if (x % tileWidth == 0 || y % tileHeight == 0 || (x + 1) % tileWidth == 0 || (y + 1) % tileHeight == 0) {
                     Piece piece = grid.getCell(x, y).centerObject;
                     if (piece != null && piece.model.position.layStyle == LayStyle.LINE) {
                        world.destroyPiece(piece, false);
                     }
                  }
               }
            }

            // wall pieces without any neighbouring wall are removed until none remain
            boolean removed;
            do {
               removed = false;

               for (int y = 0; y < grid.height; ++y) {
                  for (int x = 0; x < grid.width; ++x) {
                     Piece piece = grid.getCell(x, y).centerObject;
                     if (piece != null && piece.model.position.layStyle == LayStyle.LINE) {
                        int dir = 0;
                        while (true) {
                           app.codec.CardinalDirection[] directions = app.codec.CardinalDirection.ALL;
                           if (dir >= directions.length) {
                              world.destroyPiece(piece, false);
                              removed = true;
                              break;
                           }

                           SpawnEntry neighbor = grid.getCellOffset(x, y, directions[dir]);
                           if (neighbor != null) {
                              Piece other = neighbor.centerObject;
                              if (other != null && other.model.position.layStyle == LayStyle.LINE) {
                                 break;
                              }
                           }

                           dir++;
                        }
                     }
                  }
               }
            } while (removed);
         }
      }

      for (int mission = 0; mission < this.document.map.getMissionCount(); ++mission) {
         Ref ref = this.document.map.getMission(mission);
         ref.source.grid.initPowerGrid();
         ref.source.grid.initVisibility();
         ref.source.grid.initHarm();
         ref.source.grid.initCellStates();
         ref.source.grid.initFog();
         ref.source.grid.initLayers();
         ref.source.grid.initLayerPaths();
         ref.source.grid.initPowerMap();
      }

      for (int mission = 0; mission < this.document.map.getMissionCount(); ++mission) {
         Ref ref = this.document.map.getMission(mission);

         for (int index = 0; index < ref.source.getUnitCount(); ++index) {
            Actor unit = ref.source.getUnit(index);
            unit.renderer.init(ref.source, unit, true);
         }

         for (int index = 0; index < ref.source.getUnitCount(); ++index) {
            ref.source.getUnit(index).renderer.refreshVision();
         }

         for (int index = 0; index < ref.source.getUnitCount(); ++index) {
            Actor unit = ref.source.getUnit(index);
            unit.vision.reset(ref.source, unit);
         }
      }

      // render a 160x120 thumbnail per mission
      for (int mission = 0; mission < this.document.map.getMissionCount(); ++mission) {
         Ref ref = this.document.map.getMission(mission);
         World world = ref.source;
         int width;
         int height;
         if (AppUtils.scaleHeight(160, world) >= 120) {
            height = AppUtils.scaleHeight(160, world);
            width = 160;
         } else {
            if (world != null) {
               MapGrid grid = world.grid;
               width = grid.width * 120 / grid.height;
            } else {
               width = 0;
            }
            height = 120;
         }

         ScaleMode scaleMode = ScaleMode.SMOOTH;
         ForwardingRegion region = ConfigReport.getApp().createBuffer(160, 120, scaleMode);
         region.translate(-(width - 160) / 2.0F, -(height - 120) / 2.0F);
         AppUtils.drawBoard(world, null, null, region, width, height, true);
         region.flush();
         ref.bounds = PictBase.fromBitmap(region.readPixels(0, 0, region.regionWidth, region.regionHeight), PictFormat.INT_PIXELY);
         region.release();
      }

      Campaign map = this.document.map;
      EffectManager effects = map.mapState;
      effects.getClass();
      if (map.info != null) {
         effects.pruneUnusedFx(map.info.scenario, map, true);
      }

      this.document.validate();
   }

   public final boolean verifyMap() {
      TextBuilder errors = this.document.validate();
      if (errors == null) {
         return true;
      }

      AbstractFontRenderer.showDialogWithOk(MessageType.FAILURE, GameBase.translate("MapVerificationError[i18n]: Verification Error"), errors, null);
      Diagnostics.logError("Map Verification Error:\n" + errors);
      return false;
   }

   @Override
   public final String toString() {
      return "StateEdit";
   }
}
