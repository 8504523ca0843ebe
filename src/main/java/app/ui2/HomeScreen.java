/*
 * Builds the home screen as a RoutedPanel whose single child is a two-column menu: a header row
 * above a centered strip of six menu entries. Every frame, tile and icon is cut from
 * builder.owner. The header puts the placeholder panel at the start and a status label wrapping a
 * collapse button at the end, plus a status service panel that starts hidden. Each menu entry is a
 * Button with its own ButtonStyle, a MenuAction code and an icon, wrapped in a PrimaryButton with
 * a translated label and added to a ForwardingPanel.
 */
package app.ui2;

import app.advice.CaptionPainter;
import app.avatar2.ComponentFactory;
import app.ui2.ScreenAction;
import app.advice.ButtonStyle;
import app.advice.InputRenderer;
import app.buttons.RowStyle;
import app.containers.ItemList;
import app.ui8.Button;
import app.ui8.NumericLabel;
import app.ui8.PressState2;
import app.controls.PrimaryButton;
import icons.IconLinkResolver;
import app.editor.AbstractFontRenderer;
import app.effects.WrapperNode;
import app.effects.Box;
import app.effects.EmptyNode;
import app.effects.FixedSizeWrapper;
import app.effects.NineSliceFrame;
import app.effects.IndexedWrapper;
import app.effects.InsetWrapper;
import app.effects.ThreePartLayout;
import app.effects.NodeGroup;
import app.effects.PulseNode;
import app.effects.ScaledNode;
import app.error2.ArenaException;
import app.gui.column.ListStyles;
import app.layout2.HorizontalAlign;
import app.layout2.VerticalAlign;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.gameui.GameSettingsMenu;
import app.task.MenuAction;
import audio.volume.AudioSource;
import app.ui.MainPanel;
import app.runtime.Platform;
import app.services.Placeholder;
import app.render3.AlignedWidgetHandler;
import app.font.FontMetrics;
import app.font.ScopedStateNode;
import app.font.TintSettings;
import app.scale.ScaleConfig;
import app.theme.Theme;
import app.ui.state.Visibility;
import app.ui13.GameBase;
import widget.Widget;

public final class HomeScreen extends BaseView {

  public static final ComponentFactory SPACING = new ComponentFactory(26);

  /**
   * A 50 by 50 box that becomes the collapse button's icon, inset and scaled.
   */
  public final FixedSizeWrapper cellSize;
  /**
   * Starts as INVISIBLE_GONE; it is placed end-aligned with a spacing of 8 in the header.
   */
  public final MainPanel statusBar;
  public final RoutedPanel rootLayout;
  public boolean hasLoadedGames;
  public boolean hasLoadedClan;
  public boolean hasPendingRefresh;
  /** Set while the view's contents wait for a refresh. */
  public boolean dirty;
  /** Set while the community tab's transition runs. */
  public boolean animating;
  /** Whether the login spinner is up, so that it is shown and hidden once a transition. */
  public boolean spinnerShown;
  /** The signed-in user's avatar, set to the profile's picture while logged in. */
  public WrapperNode avatarView;
  /** The signed-in user's profile card (a ProfileCard in its target). */
  public icons.ForwardingView profileView;
  /** The controller of the game whose details the screen opens. */
  public controller.GameController controller;

  public HomeScreen(IconLinkResolver resolver, PanelBuilder builder) {
    super(resolver);
    hasLoadedGames = false;
    hasLoadedClan = false;
    hasPendingRefresh = false;
    // builder.owner is read unguarded; HomeScreenFactory hands the menu's lower texture.
    ScaleConfig scale = builder.owner;
    
    Theme theme = (Theme) Platform.theme;
    AlignedWidgetHandler styleSheet = theme.createAlignedWidgetStyle();
    // Its single child is set at the end of the constructor, so the layout holds nothing until
    // then.
    rootLayout = new RoutedPanel(this, styleSheet);
    
    Placeholder placeholder = (Placeholder) resolver.getIcon(Placeholder.KEY);
    MainPanel header = new MainPanel(placeholder, 21);
    cellSize = new FixedSizeWrapper(50, 50, null);
    
    FontMetrics fontB = theme.bodyFont();
    Object notAPaint = InputRenderer.TYPE;
    // All seven state slots of the collapse style use the color value -65536 and an empty node;
    // only the fifth and sixth slots shift by (0, 1).
    ButtonStyle collapseStyle =
        new ButtonStyle(
            Insets.of(0, 0, 0, 0),
            Size.of(56, 56),
            Gapping.of(0),
            theme.getClickSound(),
            fontB,
            theme.bodyFont(),
            Alignment.TEXT_L_VIEW_L,
            -65536,
            Size.offset(0, 0),
            EmptyNode.INSTANCE,
            -65536,
            Size.offset(0, 0),
            EmptyNode.INSTANCE,
            -65536,
            Size.offset(0, 0),
            EmptyNode.INSTANCE,
            -65536,
            Size.offset(0, 0),
            EmptyNode.INSTANCE,
            -65536,
            Size.offset(0, 1),
            EmptyNode.INSTANCE,
            -65536,
            Size.offset(0, 1),
            EmptyNode.INSTANCE,
            -65536,
            Size.offset(0, 0),
            EmptyNode.INSTANCE);
    InputRenderer renderer = new InputRenderer(collapseStyle);
    Button collapseButton = new Button(renderer, null, null, null);
    // The normal icon is cellSize inset by (-1, -5, -2, -4); roll and push share one 1.1 scale of
    // it, so hover and press draw the same.
    InsetWrapper normalState = new InsetWrapper(cellSize, -1, -5, -2, -4);
    ScaledNode pressedState = new ScaledNode(normalState, 1.1F);
    collapseButton.setIconFor(PressState2.NORM, normalState);
    collapseButton.setIconFor(PressState2.ROLL, pressedState);
    collapseButton.setIconFor(PressState2.PUSH, pressedState);
    // Presses on the collapse button report code 10 to a ScreenAction over this screen.
    collapseButton.stateListener = new ScreenAction(this, 10);
    
    // The status label wraps the collapse button and uses the same right alignment, top alignment,
    // -12 padding and caret 12 as the three labeled menu entries.
    NumericLabel statusLabel = new HomeScreenItem(this, new CaptionPainter(theme), collapseButton);
    statusLabel.horizontalAlign = HorizontalAlign.RIGHT;
    statusLabel.padding = -12;
    statusLabel.verticalAlign = VerticalAlign.TOP;
    statusLabel.caretPos = 12;
    
    ThreePartLayout menuFrame = new ThreePartLayout(scale, 60, 68, 69, 76, 0, 50, false, 0);
    // Collects the six menu entries built in the loop below, over menuFrame.
    ItemList menuOverlay = new ForwardingPanel(this, menuFrame, 0);
    
    // A single star character, passed as text to the three labeled entries.
    String sidebarText = String.valueOf('\u2605');
    FontMetrics fontL = theme.bodyFont();
    TintSettings tintSettings = TintSettings.createDefault();
    tintSettings.visible = true;
    // One text node serves both font slots of every entry's style.
    ScopedStateNode textNode = ScopedStateNode.withState(fontL, tintSettings);
    
    // The three frames share their first four values and differ only in the last four, which start
    // at 0, 20 and 40; each is then padded by 5.
    NineSliceFrame frameBase = new NineSliceFrame(scale, 76, 86, 87, 96, 0, 10, 11, 20, false);
    InsetWrapper imageA = AbstractFontRenderer.withPadding(frameBase, 5);
    NineSliceFrame frameHover = new NineSliceFrame(scale, 76, 86, 87, 96, 20, 30, 31, 40, false);
    InsetWrapper imageB = AbstractFontRenderer.withPadding(frameHover, 5);
    NineSliceFrame framePressed = new NineSliceFrame(scale, 76, 86, 87, 96, 40, 50, 51, 60, false);
    InsetWrapper imageC = AbstractFontRenderer.withPadding(framePressed, 5);
    
    // Six entries; the switch has cases for 0 to 5 only, so raising the bound reaches the default
    // branch and throws.
    for (int i = 0; i < 6; ++i) {
      Insets contentMargin = Insets.of(5, 5, 0, 5);
      Size preferredSize = Size.of(46, 40);
      Gapping gapping = Gapping.of(0);
      AudioSource palette = theme.getClickSound();
      Alignment align = Alignment.TEXT_R_VIEW_L;
      Size size2 = Size.offset(0, 0);
      Size size3 = Size.offset(0, 0);
      EmptyNode emptyNode = EmptyNode.INSTANCE;
      Size size5 = Size.offset(0, 0);
      Size size6 = Size.offset(0, 0);
      Size size7 = Size.offset(0, 1);
      Size size8 = Size.offset(0, 1);
      Size size9 = Size.offset(0, 0);
      
      // imageA with a PulseNode of imageB over it, given 500; it fills the second state slot.
      NodeGroup compositeDrawable = AbstractFontRenderer.layered(imageA, new PulseNode(imageB, 500L));
      // The first two slots use color -19456 with imageA and the pulsing composite. The next four
      // use -16777216 with imageB twice, then imageC twice. The last slot has an empty node.
      ButtonStyle animatedStyle = new ButtonStyle(
          contentMargin, preferredSize, gapping, palette,
          textNode, textNode, align,
          -19456, size2, imageA,
          -19456, size3, compositeDrawable,
          -16777216, size5, imageB,
          -16777216, size6, imageB,
          -16777216, size7, imageC,
          -16777216, size8, imageC,
          -16777216, size9, emptyNode);
      InputRenderer buttonRenderer = new InputRenderer(animatedStyle);
      Button menuButton = new Button(buttonRenderer, null, null, null);
      String labelName;
      Widget buttonContent;
      app.pixel.Canvas callback;
      
      // Each case sets the entry's icon, action code and label key. Cases 1 to 3 wrap menuButton
      // in a label widget and use that as the content; the others use the button itself. For
      // example, i = 3 uses the tile Box(96, 30, 30, 30), action code 2 and a ConditionalButton
      // label.
      switch (i) {
        case 0:
          Box iconA = new Box(126, 30, 30, 30, scale);
          buttonContent = menuButton;
          menuButton.stateListener = new MenuAction(4);
          callback = iconA;
          labelName = "Settings[i18n]: Settings";
          break;
        case 1:
          Box iconB = new Box(126, 0, 30, 30, scale);
          menuButton.stateListener = new MenuAction(5);
          // The two WallCooldownTimer labels differ only in their last argument, 0 here and 1 for
          // announcements.
          NumericLabel eventLabel = new WallCooldownTimer(this, new CaptionPainter(theme), menuButton, sidebarText, 0);
          eventLabel.horizontalAlign = HorizontalAlign.RIGHT;
          eventLabel.padding = -12;
          eventLabel.verticalAlign = VerticalAlign.TOP;
          eventLabel.caretPos = 12;
          labelName = "OfficialEvents[i18n]: Official Events";
          buttonContent = eventLabel;
          callback = iconB;
          break;
        case 2:
          Box iconC = new Box(96, 0, 30, 30, scale);
          menuButton.stateListener = new MenuAction(6);
          NumericLabel postLabel = new WallCooldownTimer(this, new CaptionPainter(theme), menuButton, sidebarText, 1);
          postLabel.horizontalAlign = HorizontalAlign.RIGHT;
          postLabel.padding = -12;
          postLabel.verticalAlign = VerticalAlign.TOP;
          postLabel.caretPos = 12;
          labelName = "LatestAnnouncements[i18n]: Latest Announcements";
          buttonContent = postLabel;
          callback = iconC;
          break;
        case 3:
          Box iconD = new Box(96, 30, 30, 30, scale);
          menuButton.stateListener = new MenuAction(2);
          // ConditionalButton is handed menuButton twice.
          NumericLabel multiplayerLabel = new ConditionalButton(this, new CaptionPainter(theme), menuButton, menuButton, sidebarText);
          multiplayerLabel.horizontalAlign = HorizontalAlign.RIGHT;
          multiplayerLabel.padding = -12;
          multiplayerLabel.verticalAlign = VerticalAlign.TOP;
          multiplayerLabel.caretPos = 12;
          labelName = "MultiplayerHub[i18n]: Multiplayer Hub";
          buttonContent = multiplayerLabel;
          callback = iconD;
          break;
        case 4:
          // The coin entry draws a CounterLabel with a 4 px margin as its icon instead of an atlas
          // tile.
          InsetWrapper coinImage = AbstractFontRenderer.withMargin(new CounterLabel(this, scale, menuButton), 4);
          menuButton.stateListener = new MenuAction(3);
          callback = coinImage;
          labelName = "CoinStandings[i18n]: Coin Standings";
          buttonContent = menuButton;
          break;
        case 5:
          // the rankings: a star glyph for its icon
          callback = new app.effects.ColoredImage(app.crash.Diagnostics.glyph('\u2605', 16.0F, 16.0F), -19456);
          menuButton.stateListener = new MenuAction(7);
          labelName = "Rankings[i18n]: Rankings";
          buttonContent = menuButton;
          break;
        default:
          throw new ArenaException("Index not implemented: " + i, 0);
      }
      // The icon is first set for every state through a SwitchableDrawable, then roll and push are
      // replaced with an IndexedWrapper of -16777216 over it; reversing these calls would
      // overwrite the roll and push icons.
      menuButton.setIconForAll(new app.effects.SwitchableDrawable(callback));
      menuButton.setIconFor(PressState2.ROLL, new IndexedWrapper(-16777216, callback));
      menuButton.setIconFor(PressState2.PUSH, new IndexedWrapper(-16777216, callback));
      RowStyle buttonState = ListStyles.rowStyle(theme, theme);
      // The entry's label is the translation of labelName's key string.
      PrimaryButton primaryButton = new PrimaryButton(
          buttonState,
          buttonContent,
          GameBase.translate(labelName));
      // The second argument is true only for the last entry (i = 5).
      menuOverlay.addItem(primaryButton, i >= 5);
    }
    
    statusBar = new MainPanel((StatusService) resolver.getIcon(StatusService.KEY), 13);
    statusBar.setVisibility(Visibility.INVISIBLE_GONE);
    
    // A 60 by 60 tile handed to ConditionalPanel along with the header group and the header panel
    // itself.
    Box overlayNode = new Box(0, 0, 60, 60, scale);
    Widget[] header0 = {
        GameBase.alignStart(header),
        GameBase.alignEnd(statusLabel)
    };
    Widget[] header1 = {
        new ConditionalPanel(this, header0, header, overlayNode),
        GameBase.alignEnd(GameBase.spaced(8, statusBar))
    };
    GameSettingsMenu columnLabel = new GameSettingsMenu("..", header1, 1);
    // The header column gets an inset of -86 in its first position; the menu strip is sized 308 by
    // 46 and centered.
    Widget columnA = GameBase.padded(columnLabel, -86, 0, 0, 0);
    Widget columnB = GameBase.alignCenter(GameBase.sized(menuOverlay, 308, 46));
    Widget[] rootChildren = {columnA, columnB};
    // The root menu holds the header column and then the menu strip; the two GameSettingsMenu
    // instances differ only in their last argument, 1 for the header and 0 for the root.
    GameSettingsMenu rootLabel = new GameSettingsMenu("..", rootChildren, 0);
    rootLayout.setSingleChild(rootLabel);
  }

  @Override
  public final widget.Element getTarget() {
    // Returns the RoutedPanel built in the constructor, whose single child is rootLabel.
    return rootLayout;
  }
}
