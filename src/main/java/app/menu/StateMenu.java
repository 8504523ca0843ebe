/*
 * Builds the menu state's scene and fills it from a MenuItem. createScene assembles a bordered
 * root that holds a version line, an overlay of up to four slide-animated transition slots (demo,
 * play, settings, exit), looping menu music and the shared main panel, and calls attachScreen
 * last. attachScreen unlinks the previous item and builds a column list for the new one. If that
 * list gets rows, it sends a title to the play slot and a framed list to the settings slot;
 * otherwise it resets both and shows a logo. It then places one dial button per entry, plus tool
 * buttons for items without a parent, into the exit slot, and a notice into the demo slot when
 * that applies. One ImageLoader connector per call is shared by the size providers and click
 * actions, and its enabled flag records which layout was chosen.
 */
package app.menu;

import app.actions.StoreAction;
import app.advice.ButtonStyle;
import app.advice.InputRenderer;
import app.render3.LeverTypeHandler;
import app.animation.Interpolator;
import app.animation.Interpolators;
import app.animation.SlideEffect;
import app.render.SpacerRenderer;
import app.animation.ScaleEffect;
import app.render.SimpleBoxFactory;
import app.render.SimpleBoxRenderer;
import app.ui.state.ButtonState;
import app.checkout.ImageLoader;
import app.client.GameSettings;
import app.collect.ObjectList;
import app.color.ColorUtils;
import app.color.SimplexChroma;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.dimension.Dimensions;
import app.editor.AbstractFontRenderer;
import app.editor2.ActionHandler;
import app.editor3.BitFlag;
import app.editor3.InputQueueTask;
import app.editor4.I18nHandler;
import app.effects.EmptyNode;
import app.effects.FlaggedWrapper;
import app.effects.IndexedWrapper;
import app.effects.NineSliceLayout;
import app.effects.InsetWrapper;
import app.effects.SolidRect;
import app.effects.ThreePartLayout;
import app.error2.ArenaException;
import app.font.FontMetrics;
import app.font.ScaledFont;
import app.font.ScopedStateNode;
import app.font.TintSettings;
import app.gameui.GameSettingsMenu;
import app.scale.ScaleConfig;
import app.gui.column.ColumnLayout;
import app.gui.column.ComponentWrapper;
import app.gui.column.ListStyles;
import app.gui.column.TouchScroller;
import app.pixel.Canvas;
import app.layout2.HorizontalAlign;
import app.layout2.VerticalAlign;
import app.info.AppUtils;
import app.boot.MenuItem;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.model4.ContentView;
import app.model4.InsetWidget;
import app.model4.LinearLayout;
import app.model4.MarginNode;
import app.model4.PlainNode;
import app.widget.LinkedWidget;
import app.model4.SizeTrackingView;
import app.model4.SizedView;
import app.model4.Spacer;
import app.model4.TransitionNode;
import app.model4.WidgetGroup;
import app.panel.MenuPanel;
import app.gui.column.ChromaOp;
import app.region.TextureRegion;
import app.translate.ServiceInfo2;
import app.shortcuts.Shortcut;
import app.state.BaseState2;
import app.state.GameRegistry;
import app.state.StateFactory;
import app.system.BuildInfo;
import app.system.LicenseType;
import app.system.Market;
import app.system.Platform;
import app.system.Platform2;
import cli.spinner.EffectText;
import app.ui.MainPanel;
import app.ui13.GameBase;
import app.ui2.StorageUsageTask;
import app.ui8.Button;
import app.ui8.DelayedHoverPane;
import app.ui8.NumericLabel;
import app.ui8.RichTextLabel;
import app.ui8.TextLabel;
import audio.volume.VolumeController;
import com.badlogic.gdx.Gdx;
import markup.TextBuilder;
import music.Acoustic;
import music.BackgroundMusic;
import music.MusicAcoustic;
import text.markup.MarkupFormatter;
import text.markup.StringUtils;
import text.markup2.StyledText;
import widget.Element;
import widget.AbstractContainer;

public abstract class StateMenu extends BaseState2 {
  public static final spacing.SpacingPolicy MENU_SIZE = new spacing.SpacingPolicy(7 * 100, 1 * 5);
  /**
   * Rebuilt in createScene with spacing 8; holds the version line and the scrolled overlay of
   * transition slots, and is appended to the root before the main panel.
   */
  public Border table;
  /**
   * Menu item currently attached; attachScreen clears the old item's target before replacing it,
   * so only the attached item points back at this state.
   */
  public MenuItem screenHolder;
  /**
   * Set to true by the only constructor and never changed afterwards.
   */
  public final boolean animated;

  /**
   * Slots created in createScene and filled by attachScreen through transitionTo or cleared with
   * resetCurrent; attachScreen reads them, so it needs createScene to have created them first.
   */
  public TransitionNode exitButton;
  public TransitionNode playButton;
  public TransitionNode settingsButton;
  /**
   * Stays null unless the market mode is FREE_BUT_DEMO when createScene runs; attachScreen skips
   * the demo notice while it is null.
   */
  public TransitionNode demoButton;

  /**
   * Looping track started in createScene; onEnter pauses it and drops the reference, so null means
   * this state holds no music.
   */
  public BackgroundMusic menuMusic;

  /**
   * Built once in the constructor and handed to the PlainNode that wraps the version line on
   * desktop.
   */
  public final SimplexChroma popperConfig;

  /**
   * The popper config gets a fixed offset of 8 and a fixed active span of 3000 (min equals max for
   * both), while the inactive span ranges from 4000 to 25000.
   */
  public StateMenu(MenuItem screenHolder) {
    super(StateFactory.create(MenuDialTextures.TYPE));
    this.screenHolder = screenHolder;
    this.animated = true;

    this.popperConfig = new SimplexChroma();
    popperConfig.minOffset = popperConfig.maxOffset = 8;
    popperConfig.minActive = popperConfig.maxActive = 3000;
    popperConfig.minInactive = 4000;
    popperConfig.maxInactive = 25000;
  }

  /**
   * Runs the build steps in order: version line, transition slots, music, root children, then
   * attachScreen. The slots must exist before attachScreen fills them.
   */
  @Override
  public final Element createScene() {
    WidgetGroup root = new InputQueueTask(this);
    BuildInfo bi = ConfigReport.getApp().loader;
    // The four loader fields are joined with " - " after "Version "; with build 12 the text starts
    // "Version 12 - ", followed by build time, market and market mode.
    String version = "Version " + bi.build + " - " + bi.buildTime + " - " + bi.market + " - " + bi.marketMode;
    final ScaleEffect titleTransition = app.skin.AbstractStyleParser.linearTransition;
    final FontMetrics titleFont = ((app.skin.AbstractStyleParser) Diagnostics.currentGame).getTextSizeSmall();
    final TintSettings colorProps = TintSettings.createDefault();
    colorProps.visible = true;
    colorProps.reset();
    final ScopedStateNode termsElm = ScopedStateNode.withState(titleFont, colorProps);

    table = new Border(8);
    final GameBackgroundPanel versionKey = new GameBackgroundPanel(this, termsElm, version);

    // The version line gets a popper wrapper only on a desktop platform type; if no service info
    // is available the platform counts as Platform.UNKNOWN and the line is appended unwrapped.
    final SimplexChroma config = popperConfig;
    if (config != null) {
      final ServiceInfo2 info = ConfigReport.getApp().getServiceInfo();
      Platform p = info != null ? info.platform : Platform.UNKNOWN;
      if (p.type == Platform2.DESKTOP) {
        // on desktop the version line is wrapped in a popper
        WidgetGroup host = table;
        PlainNode e = new PlainNode(LeverTypeHandler.INSTANCE);
        e.popper = config;
        e.setSingleChild(versionKey);
        host.appendChild(e);
      } else {
        table.appendChild(versionKey);
      }
    } else {
      table.appendChild(versionKey);
    }

    // All slides share this interpolator except the settings slot's outgoing slide, which uses
    // LINEAR.
    final Interpolator fn = Interpolators.POPPER_LIM;
    WidgetGroup terns = new app.model4.OverlayLayout(8);
    table.appendChild(GameBase.wrapScroll(terns));
    // The demo slot exists only in FREE_BUT_DEMO mode and is appended first, so it comes before
    // the play, settings and exit slots in the overlay.
    if (ConfigReport.getApp().loader.marketMode == LicenseType.FREE_BUT_DEMO) {
      demoButton = new TransitionNode();
      demoButton.inTransition = SlideEffect.create(500L, fn, 90);
      demoButton.outTransition = SlideEffect.create(500L, fn, 90);
      terns.appendChild(GameBase.wrapPlain(demoButton));
    }
    playButton = new TransitionNode();
    {
      playButton.inTransition = SlideEffect.create(400L, fn, 0);
      playButton.outTransition = SlideEffect.create(400L, fn, 0);
      terns.appendChild(GameBase.wrapPlain(playButton));
    }
    settingsButton = new TransitionNode();
    {
      settingsButton.inTransition = SlideEffect.create(400L, fn, 180);
      settingsButton.outTransition = SlideEffect.create(400L, Interpolators.LINEAR, 180);
      terns.appendChild(GameBase.wrapPlain(settingsButton));
    }
    exitButton = new TransitionNode();
    {
      exitButton.inTransition = SlideEffect.create(500L, fn, 0);
      exitButton.outTransition = SlideEffect.create(500L, fn, 0);
      terns.appendChild(GameBase.wrapPlain(exitButton));
    }

    // The menu track is loaded as a user resource and played at the music volume from
    // GameSettings; enableLoop is called before play so the first pass already repeats.
    MusicAcoustic acoustic = new MusicAcoustic(ConfigReport.getApp().getUserResource("scn_menu.mp3", true));
    VolumeController volume = ((GameSettings) GameRegistry.context.settingsProvider).musicVolume;
    Acoustic[] acoustics = {acoustic};
    menuMusic = new BackgroundMusic(acoustics, volume);
    menuMusic.enableLoop();
    menuMusic.play();

    // The border is appended before the main panel wrapper, which fixes their order among the
    // root's children.
    Border border = table;
    if (border != null) {
      root.appendChild(border);
    }
    // The shared main panel is matched to this state here; onEnter later detaches it from the same
    // panel.
    MainPanel mp = GameRegistry.context.getPanel();
    mp.setMatch(this, false, true, false);
    root.appendChild(GameBase.wrapScroll(mp));
    // Called last because attachScreen writes into the transition slots created above.
    attachScreen(screenHolder);
    return root;
  }

  /**
   * Detaches this state from the shared main panel and stops the menu music. The null check makes
   * a second call skip the music part, because the reference is cleared after the pause.
   */
  @Override
  public final void onEnter() {
    GameRegistry.context.getPanel().detachGame(StateMenu.this);
    if (menuMusic != null) {
      menuMusic.pause();
      menuMusic = null;
    }
  }

  @Override
  public final void update() {
  }

  @Override
  public final void onExit() {
  }

  /**
   * Swaps the displayed menu item. The old item's target is cleared first; a null argument stops
   * there and leaves the slots as they are. Otherwise it rebuilds the play, settings, exit and
   * demo slot contents from the new item.
   */
  public final void attachScreen(MenuItem itemID) {
    MenuItem previous = this.screenHolder;
    if (previous != null) {
      previous.target = null;
    }
    this.screenHolder = itemID;
    if (itemID == null) {
      return;
    }
    itemID.target = this;

    // A fresh connector is made on every call and shared by every size provider, score source and
    // click action built below; its enabled flag is written only after the list is checked.
    final ImageLoader connector = new ImageLoader(this, itemID);
    app.skin.AbstractStyleParser game = (app.skin.AbstractStyleParser) Diagnostics.currentGame;
    SpacerRenderer listStyle = ListStyles.create(game, game);
    ChromaOp placement = ColumnLayout.ALIGN_TOP;
    // The list is top aligned with spacing 32 and gets an I18nHandler policy built on the
    // connector; rebuild runs before the item is asked to fill the list.
    final ColumnLayout ll = new ColumnLayout(listStyle, 32, placement);
    ll.policy = new I18nHandler(connector, 13);
    ll.rebuild();

    final LinearLayout buttons = new MenuPanel(itemID, false, 10);
    // accepts lets the item add its rows to the list. Its result only decides whether the list is
    // wrapped in a TouchScroller, while the row count tested next decides the whole layout.
    final boolean childrenDetected = itemID.accepts(ll);
    // With at least one row, the title goes to the play slot and the framed list to the settings
    // slot, and the connector is enabled. With no rows, both slots are reset and the connector is
    // disabled.
    if (ll.children.count > 0) {
      final MetricProvider widthAnd1 = new MetricProvider(connector, 2);
      final DialOffsetProvider heightAnd1 = new DialOffsetProvider(this, connector, 1);

      // The item text is spread out by inserting thin spaces (U+2009) before it is typed out over
      // 2500.
      CharSequence s = StringUtils.insertBetween(itemID.text, '\u2009');
      final EffectText title = Diagnostics.typedText(2500L, s);
      // The typing start is pushed back by 500 plus the app scale; with a scale of 2, baseTime
      // becomes -502.
      title.baseTime = -500L - ConfigReport.getApp().getScale();
      final ScaledFont headerFont =
              ScaledFont.ofWidth(((app.skin.AbstractStyleParser) Diagnostics.currentGame).getTextFont(), 20.0F);
      final TintSettings headerTint = TintSettings.createDefault();
      headerTint.visible = true;
      headerTint.setBaseAlpha(-1);
      headerTint.setShadowColor(-8978432);
      final ScopedStateNode headerElement = ScopedStateNode.withState(headerFont, headerTint);

      // title row of the play panel
      TransitionNode play = playButton;
      Spacer titleLeft = GameBase.emptySpacer();
      Insets titleInsets = Insets.of(0, 0, 0, 0);
      Size titleSize = Size.of(0, 0);
      // The title background is a three-part slice of the top texture, shifted by -40, inside a
      // box with zero insets and zero size.
      ScaleConfig titleTexture = ((MenuDialTextures) this.owner).topTexture;
      InsetWrapper titleBackground = AbstractFontRenderer.offset(
              new ThreePartLayout(titleTexture, 0, 190, 199, 200, 0, 50, false, 0), -40);
      SimpleBoxFactory titleBox = new SimpleBoxFactory(titleInsets, titleSize, titleBackground);
      SimpleBoxRenderer titleRenderer = new SimpleBoxRenderer(titleBox);
      VoteListPanel titleView = new VoteListPanel(titleRenderer, headerElement, title);
      SizeTrackingView titleWrapper = new SizeTrackingView(titleView);
      // MetricProvider index 2 drives the tracked title size, and DialOffsetProvider index 1 sizes
      // the right-hand filler that is shared with the list row.
      titleWrapper.action = widthAnd1;
      Element[] titleColumn = {GameBase.padded(50, titleWrapper), GameBase.emptySpacer()};
      GameSettingsMenu titleMenu = new GameSettingsMenu(".-", titleColumn, 1);
      SizedView titleRight = new SizedView();
      titleRight.action = heightAnd1;
      Element[] titleRow = {titleLeft, titleMenu, titleRight};
      // Play row order: empty left spacer, title column (title padded by 50, then a spacer), sized
      // right filler.
      play.transitionTo(new GameSettingsMenu("-..", titleRow, 0));

      // framed list of the settings panel
      TransitionNode settings = this.settingsButton;
      Spacer listLeft = GameBase.emptySpacer();
      SizedView listTop = new SizedView();
      // ScoreSource indexes 0 and 1 size the space above and below the framed list.
      listTop.action = new ScoreSource(connector, 0);
      // The list frame is a nine-slice of the border texture with insets 17, 17, 13, 17.
      Insets frameInsets = Insets.of(17, 17, 13, 17);
      Size frameSize = Size.of(0, 0);
      ScaleConfig frameTexture = ((MenuDialTextures) this.owner).borderTexture;
      NineSliceLayout frame = new NineSliceLayout(frameTexture, 0, 30, 31, 60, 0, 30, 31, 60, false, false);
      SimpleBoxFactory frameBox = new SimpleBoxFactory(frameInsets, frameSize, frame);
      SimpleBoxRenderer frameRenderer = new SimpleBoxRenderer(frameBox);
      LinkedWidget listContent;
      // When accepts returned true the list scrolls by touch; otherwise it is wrapped as a plain
      // node.
      if (childrenDetected) {
        listContent = GameBase.wrapPlain(new TouchScroller(Boolean.FALSE, ll));
      } else {
        listContent = GameBase.wrapPlain(ll);
      }
      ComponentWrapper framed = new ComponentWrapper(frameRenderer, listContent, 0);
      SizeTrackingView framedWrapper = new SizeTrackingView(framed);
      // Shares the MetricProvider index 2 with the title wrapper, so the title and the framed list
      // follow the same provider.
      framedWrapper.action = widthAnd1;
      SizedView listBottom = new SizedView();
      listBottom.action = new ScoreSource(connector, 1);
      Element[] listColumn = {listTop, framedWrapper, listBottom};
      GameSettingsMenu listMenu = new GameSettingsMenu(".-.", listColumn, 1);
      SizedView listRight = new SizedView();
      listRight.action = heightAnd1;
      Element[] listRow = {listLeft, listMenu, listRight};
      settings.transitionTo(new GameSettingsMenu("-..", listRow, 0));
      // Set only after both slots have been transitioned; the checks below read this flag.
      connector.enabled = true;
    } else {
      // With an empty list the play and settings slots are cleared, so stale content from a
      // previous item does not stay on screen.
      playButton.resetCurrent();
      settingsButton.resetCurrent();
      connector.enabled = false;
    }
    // Without the list layout, the dial column starts with a spacer placed by DialYPosition index
    // 0, then the highlight logo, padded by 135 and offset by -160, -160, -150, 0, then a 20 gap.
    // With the list it starts with a 50 gap only.
    if (!connector.enabled) {
      SizedView spacer = new SizedView();
      spacer.action = new DialYPosition(this, connector, 0);
      buttons.addChild(spacer, false);
      ScaleConfig logo = ((MenuDialTextures) this.owner).highlightTexture;
      buttons.addChild(GameBase.padded(135,
              GameBase.wrapOffset(GameBase.wrapFitted(new ContentView(logo)), -160, -160, -150, 0)),
              false);
      buttons.addChild(GameBase.horizontalSpacer(20), false);
    } else {
      buttons.addChild(GameBase.horizontalSpacer(50), false);
    }

    // One fixed-length container sized to the entry count holds a click-tracked row per entry,
    // plus any sub-menu gaps.
    final ObjectList items = itemID.items;
    final WidgetGroup n = GameBase.fixedLength(items.count);
    buttons.addChild(n, false);

    // A top-level item (null parent) gets a tool column above the dials, placed by DialYPosition
    // index 1. Its bottom spacer's MetricProvider is built on this state, not on the connector.
    final MenuItem parent = itemID.parent;
    Element top;
    LinearLayout toolBox;
    if (parent == null) {
      toolBox = GameBase.verticalBox(8);
      SizedView toolSpacer = new SizedView();
      toolSpacer.action = new DialYPosition(this, connector, 1);
      Element[] toolColumn = {toolSpacer, toolBox};
      GameSettingsMenu toolMenu = new GameSettingsMenu("..", toolColumn, 1);
      SizedView bottomSpacer = new SizedView();
      bottomSpacer.action = new MetricProvider(this, 3);
      Element[] toolRow = {toolMenu, bottomSpacer};
      top = new GameSettingsMenu("..", toolRow, 0);
    } else {
      // For sub menus toolBox stays null; the tool loop below runs only when parent is null, so it
      // never touches the null box.
      top = GameBase.emptySpacer();
      toolBox = null;
    }

    // Entry labels use a 14 wide font with a reset, visible tint; the secondary text element uses
    // a 10 wide font whose tint is reset but not set visible.
    ScaledFont font = ScaledFont.ofWidth(((app.skin.AbstractStyleParser) Diagnostics.currentGame).getTextFont(), 14.0F);
    final TintSettings color_2 = TintSettings.createDefault();
    color_2.reset();
    color_2.visible = true;
    final ScopedStateNode e2 = ScopedStateNode.withState(font, color_2);
    ScaledFont fontNibble = ScaledFont.ofWidth(((app.skin.AbstractStyleParser) Diagnostics.currentGame).getTextFont(), 10.0F);
    final TintSettings nibbleColor = TintSettings.createDefault();
    nibbleColor.reset();
    final ScopedStateNode nibbleElement = ScopedStateNode.withState(fontNibble, nibbleColor);

    // the button sheet holds three frames side by side
    ScaleConfig buttonTexture = ((MenuDialTextures) this.owner).dialTexture;
    // The dial sheet is cut into three equal columns with integer division, so any width remainder
    // past the third column is ignored.
    TextureRegion cxt = (TextureRegion) buttonTexture;
    int sliceW = cxt.width / 3;
    int halfSlice = sliceW / 2;
    int sliceH = cxt.height;
    int halfH = sliceH / 2;
    int halfHNext = halfH + 1;
    // Worked example for a 300 by 60 sheet: sliceW 100, halfSlice 50, halfH 30. The x cuts are 0,
    // 50, 51, 100, then 100, 150, 151, 200, then 200, 250, 251, 300, and the y cuts are 0, 30, 31,
    // 60 for every frame.
    NineSliceLayout firstFrame = new NineSliceLayout(buttonTexture, 0, halfSlice, halfSlice + 1, sliceW,
            0, halfH, halfHNext, sliceH);
    int secondCenter = sliceW + halfSlice;
    NineSliceLayout secondFrame = new NineSliceLayout(buttonTexture, sliceW, secondCenter, secondCenter + 1,
            sliceW + sliceW, 0, halfH, halfHNext, sliceH);
    int thirdStart = sliceW * 2;
    int thirdCenter = thirdStart + halfSlice;
    NineSliceLayout thirdFrame = new NineSliceLayout(buttonTexture, thirdStart, thirdCenter, thirdCenter + 1,
            thirdStart + sliceW, 0, halfH, halfHNext, sliceH);
    // The entries are cast to app.menu.MenuItem, a different type from the imported
    // app.boot.MenuItem used for the item itself.
    for (int d = 0; d < items.count; d++) {
      final app.menu.MenuItem entry = (app.menu.MenuItem) items.get(d);
      // The style lists color, relative offset and background for a series of states. The first
      // pair uses the first frame, the next pair the second, and the third pair the third frame
      // with relative offset (0, 1). The last triple uses fixed colors on the first frame instead
      // of the entry color.
      final InputRenderer button = new InputRenderer(
              new ButtonStyle(
                      Insets.of(8, 8, 4, 8),
                      Size.of(sliceW, sliceH),
                      Gapping.of(12),
                      ((app.skin.AbstractStyleParser) Diagnostics.currentGame).getClickSound(),
                      e2,
                      e2,
                      Alignment.TEXT_L_VIEW_L,
                      entry.color,
                      Size.ofRelative(0, 0),
                      new IndexedWrapper(entry.color, firstFrame),
                      entry.color, Size.ofRelative(0, 0),
                      new IndexedWrapper(entry.color, firstFrame),
                      entry.color, Size.ofRelative(0, 0),
                      new IndexedWrapper(entry.color, secondFrame),
                      entry.color, Size.ofRelative(0, 0),
                      new IndexedWrapper(entry.color, secondFrame),
                      entry.color, Size.ofRelative(0, 1),
                      new IndexedWrapper(entry.color, thirdFrame),
                      entry.color, Size.ofRelative(0, 1),
                      new IndexedWrapper(entry.color, thirdFrame),
                      -11513776, Size.ofRelative(0, 0),
                      new IndexedWrapper(-1068478384, firstFrame)));
      final MenuItemRow button2 = new MenuItemRow(button, d, entry, nibbleElement, e2);
      // A demo-locked entry is disabled only in FREE_BUT_DEMO mode; in other modes it stays
      // enabled.
      if (entry.demoLocked && ConfigReport.getApp().loader.marketMode == LicenseType.FREE_BUT_DEMO) {
        button2.setState(ButtonState.DISABLED);
      }

      MenuDialTextures textures = (MenuDialTextures) this.owner;
      Canvas[] icons = textures.dialIcons;
      int iconId = entry.iconIndex;
      Canvas moonTex;
      // An icon index at or past the end of dialIcons is logged and the icon becomes null, which
      // is then passed on to the icon and popup layers.
      if (iconId < icons.length) {
        moonTex = icons[iconId];
      } else {
        Diagnostics.logWarnMessage(new StringBuilder().append(
                "Error obtaining menu knob icon. Index is too large, i.e. ").append(iconId).append(">=").append(textures.dialIcons.length)
                .append(".").toString());
        moonTex = null;
      }

      // The icon backdrop is the entry color with its channels scaled by 0.9, 0.9, 0.9 and 1.0.
      int tint = ColorUtils.scaleChannels(0.9F, 0.9F, 0.9F, 1.0F, entry.color);
      button2.setIconForAll(AbstractFontRenderer.createLayerGroup(
              new SolidRect(tint),
              AbstractFontRenderer.alignCenter(moonTex)));
      button2.setPopup(
              AbstractFontRenderer.createLayerGroup(new SolidRect(-11513776),
                      AbstractFontRenderer.alignCenter(
                              AbstractFontRenderer.wrapColorLayer(new FlaggedWrapper(moonTex)))));
      // This ActionHandler is the imported app.editor2 class with code 10; the tool buttons below
      // use the same class with code 11, and app.menu.ActionHandler is a separate type.
      button2.stateListener = new ActionHandler(10, entry, button2, false);
      final NumericLabel textContainer = new StorageUsageTask(button2, entry);
      textContainer.horizontalAlign = HorizontalAlign.RIGHT;
      textContainer.padding = -12;
      textContainer.verticalAlign = VerticalAlign.TOP;
      textContainer.caretPos = 10;
      final SizeTrackingView element_2 = new SizeTrackingView(textContainer);
      // The click action records the connector, the item and the entry index d, so each row
      // reports which entry was chosen.
      BitFlag clickAction = new BitFlag();
      clickAction.primary = connector;
      clickAction.secondary = itemID;
      clickAction.index = d;
      element_2.action = clickAction;
      n.appendChild(element_2);

      // sub menus get a gap after every second entry
      if (parent != null && d > 0 && (d - 1 & 1) != 0) {
        SizedView gap = new SizedView();
        gap.action = new MetricProvider(connector, 0);
        n.appendChild(gap);
      }
    }

    // Used as the last background of every tool button style.
    EmptyNode empty = EmptyNode.INSTANCE;
    if (parent == null) {
      ScaledFont toolFont = ScaledFont.ofWidth(((app.skin.AbstractStyleParser) Diagnostics.currentGame).getTextFont(), 11.0F);
      TintSettings toolTint = TintSettings.createDefault();
      toolTint.visible = true;
      toolTint.reset();
      ScopedStateNode toolText = ScopedStateNode.withState(toolFont, toolTint);

      // the tool button sheet holds six frames: three base frames, then three overlay frames
      ScaleConfig toolTexture = ((MenuDialTextures) this.owner).lowerTexture;
      TextureRegion toolRegion = (TextureRegion) toolTexture;
      // The tool sheet is cut into six equal columns: the first three are base frames and the last
      // three are overlay frames drawn over them. For a 600 wide sheet toolW is 100, so the base
      // frames start at 0, 100 and 200 and the overlays at 300, 400 and 500.
      int toolW = toolRegion.width / 6;
      int toolHalf = toolW / 2;
      int toolH = toolRegion.height;
      int toolHalfH = toolH / 2;
      int toolHalfHNext = toolHalfH + 1;
      NineSliceLayout baseFirst = new NineSliceLayout(toolTexture, 0, toolHalf, toolHalf + 1, toolW,
              0, toolHalfH, toolHalfHNext, toolH);
      int baseSecondCenter = toolW + toolHalf;
      NineSliceLayout baseSecond = new NineSliceLayout(toolTexture, toolW, baseSecondCenter, baseSecondCenter + 1,
              toolW + toolW, 0, toolHalfH, toolHalfHNext, toolH);
      int baseThirdStart = toolW * 2;
      int baseThirdCenter = baseThirdStart + toolHalf;
      NineSliceLayout baseThird = new NineSliceLayout(toolTexture, baseThirdStart, baseThirdCenter,
              baseThirdCenter + 1, baseThirdStart + toolW, 0, toolHalfH, toolHalfHNext, toolH);
      int overlayFirstStart = toolW * 3;
      int overlayFirstCenter = overlayFirstStart + toolHalf;
      NineSliceLayout overlayFirst = new NineSliceLayout(toolTexture, overlayFirstStart, overlayFirstCenter,
              overlayFirstCenter + 1, overlayFirstStart + toolW, 0, toolHalfH, toolHalfHNext, toolH);
      int overlaySecondStart = toolW * 4;
      int overlaySecondCenter = overlaySecondStart + toolHalf;
      NineSliceLayout overlaySecond = new NineSliceLayout(toolTexture, overlaySecondStart, overlaySecondCenter,
              overlaySecondCenter + 1, overlaySecondStart + toolW, 0, toolHalfH, toolHalfHNext, toolH);
      int overlayThirdStart = toolW * 5;
      int overlayThirdCenter = overlayThirdStart + toolHalf;
      NineSliceLayout overlayThird = new NineSliceLayout(toolTexture, overlayThirdStart, overlayThirdCenter,
              overlayThirdCenter + 1, overlayThirdStart + toolW, 0, toolHalfH, toolHalfHNext, toolH);

      // Each of the six slots sets a label only when its condition holds; a slot with no label is
      // skipped. Slot 0 is always shown, slots 1 and 5 need a non-demo mode, slot 2 also needs the
      // server dashboard setting, slot 3 needs display mode change support, and slot 4 needs a
      // devel build.
      for (int tool = 0; tool < 6; tool++) {
        CharSequence sequence = null;
        int baseColor = 0;
        boolean withHover = false;
        int overlayColor = 0;
        Canvas altIcon = null;
        AbstractFontRenderer action = null;
        Canvas icon = null;
        // Slots 0, 2, 4 and 5 use one icon for both icon fields; slots 1 and 3 use two different
        // dial icons.
        switch (tool) {
          case 0:
            sequence = GameBase.tr("Language[i18n]: Language");
            altIcon = ((MenuDialTextures) this.owner).getSecondDialIcon(0);
            action = new app.menu.ActionHandler(this, 0);
            overlayColor = -33280;
            baseColor = -65536;
            withHover = false;
            icon = altIcon;
            break;
          case 1:
            if (ConfigReport.getApp().loader.marketMode != LicenseType.FREE_BUT_DEMO) {
              sequence = GameBase.tr("LoginAndLogoutFunctionalityETC[i18n]: Login & Logout functionality.");
              icon = ((MenuDialTextures) this.owner).getSecondDialIcon(1);
              altIcon = ((MenuDialTextures) this.owner).getSecondDialIcon(2);
              action = new MenuActionButton(0);
              overlayColor = -4473925;
              baseColor = -1;
              withHover = true;
            }
            break;
          case 2:
            if (((GameSettings) GameRegistry.context.settingsProvider).serverDashboardEnabled
                    && ConfigReport.getApp().loader.marketMode != LicenseType.FREE_BUT_DEMO) {
              sequence = GameBase.tr("ServerDashboard[i18n]: Server Dashboard");
              altIcon = ((MenuDialTextures) this.owner).getSecondDialIcon(6);
              action = new MenuActionButton(1);
              overlayColor = -4473925;
              baseColor = -1;
              withHover = true;
              icon = altIcon;
            }
            break;
          case 3:
            if (Gdx.graphics.supportsDisplayModeChange()) {
              sequence = MarkupFormatter.replaceTokens(Shortcut.ESCAPE_SHIFT.getKeyName() + ": "
                      + GameBase.tr("FullscreenONAndOFFETC[i18n]: Fullscreen ON & OFF."));
              icon = ((MenuDialTextures) this.owner).getSecondDialIcon(3);
              altIcon = ((MenuDialTextures) this.owner).getSecondDialIcon(4);
              action = new MenuActionButton(2);
              overlayColor = -4473925;
              baseColor = -1;
              withHover = true;
            }
            break;
          case 4:
            if (ConfigReport.getApp().loader.devel) {
              sequence = GameBase.tr("DEVScreen[i18n]: DEV. Screen");
              altIcon = ((MenuDialTextures) this.owner).getSecondDialIcon(7);
              action = new app.menu.ActionHandler(this, 1);
              overlayColor = -4473925;
              baseColor = -1;
              withHover = true;
              icon = altIcon;
            }
            break;
          case 5:
            if (ConfigReport.getApp().loader.marketMode != LicenseType.FREE_BUT_DEMO) {
              sequence = GameBase.tr("Support[i18n]: Support");
              altIcon = ((MenuDialTextures) this.owner).getSecondDialIcon(5);
              action = new MenuActionButton(3);
              overlayColor = -4473925;
              baseColor = -1;
              withHover = false;
              icon = altIcon;
            }
            break;
          // Unreachable while the loop stops at 6; it throws if a slot number has no case.
          default:
            String message = "Index not implemented: " + tool;
            throw new ArenaException(message, 0);
        }
        if (sequence != null) {
          // The two middle state pairs and the two last pairs draw the overlay at 1.3 times its
          // channel values, while the first pair uses the plain overlay color.
          ButtonStyle style = new ButtonStyle(
                  Insets.of(8, 8, 4, 8),
                  Size.of(toolW, toolH),
                  Gapping.of(12),
                  ((app.skin.AbstractStyleParser) Diagnostics.currentGame).getClickSound(),
                  toolText,
                  toolText,
                  Alignment.TEXT_L_VIEW_L,
                  baseColor, Size.ofRelative(0, 0),
                  AbstractFontRenderer.createLayerGroup(new IndexedWrapper(baseColor, baseFirst),
                          new IndexedWrapper(overlayColor, overlayFirst)),
                  baseColor, Size.ofRelative(0, 0),
                  AbstractFontRenderer.createLayerGroup(new IndexedWrapper(baseColor, baseFirst),
                          new IndexedWrapper(overlayColor, overlayFirst)),
                  baseColor, Size.ofRelative(0, 0),
                  AbstractFontRenderer.createLayerGroup(new IndexedWrapper(baseColor, baseSecond),
                          new IndexedWrapper(ColorUtils.scaleChannels(1.3F, 1.3F, 1.3F, 1.0F, overlayColor), overlaySecond)),
                  baseColor, Size.ofRelative(0, 0),
                  AbstractFontRenderer.createLayerGroup(new IndexedWrapper(baseColor, baseSecond),
                          new IndexedWrapper(ColorUtils.scaleChannels(1.3F, 1.3F, 1.3F, 1.0F, overlayColor), overlaySecond)),
                  baseColor, Size.ofRelative(0, 1),
                  AbstractFontRenderer.createLayerGroup(new IndexedWrapper(baseColor, baseThird),
                          new IndexedWrapper(ColorUtils.scaleChannels(1.3F, 1.3F, 1.3F, 1.0F, overlayColor), overlayThird)),
                  baseColor, Size.ofRelative(0, 1),
                  AbstractFontRenderer.createLayerGroup(new IndexedWrapper(baseColor, baseThird),
                          new IndexedWrapper(ColorUtils.scaleChannels(1.3F, 1.3F, 1.3F, 1.0F, overlayColor), overlayThird)),
                  -16777216, Size.ofRelative(0, 0),
                  empty);
          InputRenderer renderer = new InputRenderer(style);
          // The icon is a PressToggleImage built from the slot's action and both icons, centered
          // on the button.
          Button toolButton = new CenteredTitle(renderer, withHover, toolText, sequence);
          toolButton.setIconForAll(AbstractFontRenderer.alignCenter(new PressToggleImage(action, icon, altIcon)));
          toolButton.stateListener = new ActionHandler(11, action, toolButton, false);
          // Buttons with hover get a DelayedHoverPane showing their label. Buttons without hover
          // are added bare, followed by a 35 spacer.
          if (withHover) {
            DelayedHoverPane hoverPane = new DelayedHoverPane(toolButton, sequence);
            // Slots 2 and 4 are wrapped in a margin node sized from their icon; a 32 by 32 icon
            // gives -48, -44, 48, 44.
            if (tool != 2 && tool != 4) {
              toolBox.addChild(hoverPane, false);
            } else {
              int marginX = icon.getWidth() + 16;
              int marginY = icon.getHeight() + 12;
              toolBox.addChild(new MarginNode(hoverPane, -marginX, -marginY, marginX, marginY), false);
            }
          } else {
            toolBox.addChild(toolButton, false);
            toolBox.addChild(GameBase.horizontalSpacer(35), false);
          }
        }
      }
    }

    // The exit slot gets new content on every call: left spacer, tool column or empty spacer, the
    // dial buttons sized by MetricProvider index 1, and a right filler from DialOffsetProvider
    // index 0.
    TransitionNode exit = exitButton;
    Spacer exitLeft = GameBase.emptySpacer();
    SizeTrackingView buttonsWrapper = new SizeTrackingView(buttons);
    buttonsWrapper.action = new MetricProvider(connector, 1);
    SizedView exitRight = new SizedView();
    exitRight.action = new DialOffsetProvider(this, connector, 0);
    Element[] exitRow = {exitLeft, top, buttonsWrapper, exitRight};
    exit.transitionTo(new GameSettingsMenu("-...", exitRow, 0));

    // The demo notice is built only when the demo slot exists and the list layout is not in use;
    // otherwise the slot is reset so no old notice stays.
    TransitionNode demo = this.demoButton;
    if (demo != null) {
      if (!connector.enabled) {
        // With a 1000 by 450 screen the notice is not shown, because both checks are strict.
        AbstractContainer screen = GameBase.screenSize;
        // the demo notice is only shown on large enough screens
        if (screen.width > 1000 && screen.height > 450) {
          String s = MarkupFormatter.tint(-10823, MarkupFormatter.bold(
                  MarkupFormatter.big(GameBase.tr("DemoVersion[i18n]: Demo Version"))));
          // The forum link text gets a "Steam " prefix only on the Steam market; that prefix fills
          // placeholder {1}, and the URL fills {0}.
          String forumUrl = AppUtils.gameSettings.info.getCommunityUrl();
          boolean steam = ConfigReport.getApp().loader.market == Market.STEAM;
          TextBuilder text = TextBuilder.create();
          text.appendText(MarkupFormatter.tint(-10823,
                  GameBase.tr("DemoVersionIntroETC[i18n]: This is a demo version. This doesn't represent the final version of the product.")));
          text.appendText(MarkupFormatter.tint(-10823,
                  GameBase.trFormat("DemoVersionForumETC[i18n]: Please provide bug reports, feature requests and general feedback in the {LINK:{0}}{1}Forums{/LINK}. Thank you!",
                          forumUrl, steam ? "Steam " : "")));
          text.appendText(MarkupFormatter.tint(-10823,
                  GameBase.trFormat("DemoVersionDiscordETC[i18n]: Feel free to {BOLD}share images{/BOLD} and {BOLD}videos{/BOLD}. Visit the {LINK:{0}}Discord{/LINK} chat for general discussions.",
                          AppUtils.gameSettings.info.discordUrl)));
          Element wishlist;
          // Only Steam builds get a wishlist button; other markets put an empty spacer in its
          // place so the text column keeps the same number of children.
          if (steam) {
            app.skin.AbstractStyleParser style = (app.skin.AbstractStyleParser) Diagnostics.currentGame;
            BorderFrame normalBackground = new BorderFrame(0);
            BorderFrame activeBackground = new BorderFrame(1);
            // The pressed background is the active frame shifted by 1 and -1.
            InsetWrapper pressedBackground = AbstractFontRenderer.shift(activeBackground, 1, -1);
            ButtonStyle wishlistStyle = new ButtonStyle(
                    Insets.of(0, 0, 0, 0),
                    Size.of(0, 42),
                    Gapping.of(0),
                    style.getClickSound(),
                    style.getTextFont(),
                    style.getTextFont(),
                    Alignment.TEXT_C_VIEW_L,
                    -10240, Size.ofRelative(0, 0), normalBackground,
                    -10240, Size.ofRelative(0, 0), normalBackground,
                    -8046831, Size.ofRelative(0, 0), activeBackground,
                    -8046831, Size.ofRelative(0, 0), activeBackground,
                    -8046831, Size.ofRelative(0, 1), pressedBackground,
                    -8046831, Size.ofRelative(0, 1), pressedBackground,
                    0, Size.ofRelative(0, 0),
                    empty);
            InputRenderer renderer = new InputRenderer(wishlistStyle);
            StyledText label = GameBase.styledText(MarkupFormatter.bold("WishlistOnSteam[i18n]: Wishlist on Steam"));
            Button wishlistButton = new Button(renderer, label, null, null);
            wishlist = wishlistButton;
            wishlistButton.stateListener = new StoreAction(11);
          } else {
            wishlist = GameBase.emptySpacer();
          }
          TransitionNode demoTarget = this.demoButton;
          Spacer demoLeft = GameBase.emptySpacer();
          Spacer demoWidth = GameBase.fixedSpacer(300);
          Spacer demoTop = GameBase.fixedSpacer(50);
          SizedView demoSpacer = new SizedView();
          // DialYPosition index 2 sets the space above the notice panel, after the fixed 50 top
          // spacer.
          demoSpacer.action = new DialYPosition(this, connector, 2);
          CharSequence heading = MarkupFormatter.replaceTokens(s);
          Element[] textColumn = {new TextLabel(heading), GameBase.horizontalSpacer(8), new RichTextLabel(text),
                  GameBase.emptySpacer(), wishlist};
          InsetWidget inset = GameBase.inset(12, new GameSettingsMenu("...-.", textColumn, 1));
          // The notice panel is clamped between the 300 and 350 passed to BorderedPanel.
          Element[] panelColumn = {demoSpacer, GameBase.wrapPanel(new BorderedPanel(inset, 300, 350)),
                  GameBase.emptySpacer()};
          Element[] panelRow = {demoTop, new GameSettingsMenu("..-", panelColumn, 1), GameBase.emptySpacer()};
          Element[] demoRow = {demoLeft, demoWidth, new GameSettingsMenu("..-", panelRow, 0)};
          // Demo row order: empty left spacer, a fixed 300 spacer, then the column that holds the
          // notice panel.
          demoTarget.transitionTo(new GameSettingsMenu("-.-", demoRow, 0));
        } else {
          // Screens too small for the notice get the demo slot cleared.
          demo.resetCurrent();
        }
      } else {
        demo.resetCurrent();
      }
    }
  }

  /**
   * Returns a fixed name, the same for every subclass.
   */
  @Override
  public final String toString() {
    return "StateMenu";
  }
}
