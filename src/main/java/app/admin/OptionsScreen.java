/*
 * Builds the admin translation screen: a root OverlayPanel holding a pending box and a vertical
 * layout. That layout holds progress rows, a status section, the translator view, a select-key
 * prompt, an admin row and a row of buttons. Its public fields are state shared with helper
 * classes: MenuAction reads keyboardState and statsState, ProgressRow reads binder.owner, and
 * OwnerSizing reads root.width. The buttons delegate to MenuAction by mode, and the two progress
 * labels are ProgressRow instances that refresh themselves on update.
 */
package app.admin;

import app.advice.DefaultLabelFactory;
import app.advice.InputRenderer;
import app.advice.LabelLayout;
import app.advice.LabelLayout2;
import app.advice.LabelStyle;
import app.backend.BackendRegistry;
import app.cache.locale.LocalizedCache;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.editor2.DeferredUpdate;
import app.editor4.I18nHandler;
import app.effects.Box;
import app.font.Alignment;
import app.font.FontMetrics;
import app.font.ScopedStateNode;
import app.font.TintSettings;
import app.gameui.GameSettingsMenu;
import app.geometry.Insets;
import app.gui.column.Strings;
import app.layout2.Orientation;
import app.model2.DispatchCallback;
import app.model4.AlignedWidget;
import app.model4.AlphaBox;
import app.model4.ClampedWidget;
import app.model4.FixedSizeView;
import app.model4.InsetWidget;
import app.model4.LayoutBox;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.skin.AbstractStyleParser;
import app.stats.view.TranslatorView;
import app.task.ViewBinder;
import app.ui.MainPanel;
import app.ui.OverlayPanel;
import app.ui.state.ButtonState;
import app.ui.state.Visibility;
import app.ui13.GameBase;
import app.ui3.LabelPanel2;
import app.ui4.GameInfoLabel;
import app.ui8.Button;
import app.ui8.OrientedBox;
import app.ui8.TextLabel;
import app.view2.ItemFactory;
import app.widget.LinkedWidget;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class OptionsScreen extends ViewBase {

  /**
   * TranslationCenterScreen passes this key to resolver.getIcon to obtain an OptionsScreen.
   */
  public static final ItemFactory FRAME_SIZE = new ItemFactory(29);
  /**
   * Not assigned in the constructor, so it stays null until set from outside; while null,
   * MenuAction's options branch shows an empty panel.
   */
  public ComponentProvider keyboardState;
  public final AlignedWidget topRow;
  public final LinearLayout mainColumn;
  public final LinkedWidget pendingBox;
  public final InsetWidget selectKeyLabel;
  public final AlignedWidget bottomRow;
  /**
   * Not assigned here either; MenuAction hands it to the statistics popup and to
   * ScreenLauncher.updateButtons.
   */
  public LocalizedCache statsState;
  public final LinkedWidget statusBox;
  /**
   * Returned by getTarget; OwnerSizing derives its minimum size from this panel's width.
   */
  public final OverlayPanel root;
  /**
   * Wraps the key list screen; ProgressRow casts binder.owner to the current LocaleSession, so
   * both progress texts depend on what this binder holds.
   */
  public final ViewBinder binder;
  public final TranslatorView translatorView;
  public final Button adminButton;
  public final GameSettingsMenu content;

  public OptionsScreen(IconLinkResolver resolver, BackendRegistry resources) {
    super(resolver);
    // rootLayout is the panel's main column, and everything after the pending box is appended to
    // it in display order.
    LinearLayout rootLayout = GameBase.verticalBox(8);
    this.mainColumn = GameBase.verticalBox(8);
    this.topRow = GameBase.alignedBox();
    ClampedWidget main =
        GameBase.sizedBox(300, GameBase.withPadding(3, this.topRow));
    this.pendingBox = new LinkedWidget(268435456, main);
    this.bottomRow = GameBase.alignedBox();
    AbstractStyleParser skin = (AbstractStyleParser) Diagnostics.currentGame;
    LabelLayout2 separatorLayout = Strings.labelLayoutFor(skin, skin);
    OrientedBox separator =
        new OrientedBox(separatorLayout, Orientation.HORIZONTAL);
    Object layoutBoxType = LayoutBox.TYPE_ID;
    // The bottom row sits in a LayoutBox sized by OwnerSizing, so its bounds follow the root
    // panel, and a spacer comes after it.
    Element[] ownedRow = new Element[]{
      new LayoutBox(
          ((AbstractStyleParser) Diagnostics.currentGame).createLayoutBoxStyle(),
          this.bottomRow,
          new OwnerSizing(this)
      ),
      GameBase.emptySpacer()
    };
    // Each GameSettingsMenu pattern string has one character per element, here two; keep the two
    // in step when adding or removing entries.
    GameSettingsMenu ownedRowContainer = new GameSettingsMenu(".-", ownedRow, 0);
    Element[] ownedRowWithSeparator = new Element[]{separator, ownedRowContainer};
    GameSettingsMenu ownedRowSection = new GameSettingsMenu("..", ownedRowWithSeparator, 1);
    this.statusBox = new LinkedWidget(536870912, ownedRowSection);
    // The pending box is added before rootLayout, so it comes first among the overlay's children.
    this.root = new OverlayPanel(this, 6);
    this.root.addChild(this.pendingBox, false);
    this.root.addChild(rootLayout, true);
    LabelLayout langLabel = ((AbstractStyleParser)Diagnostics.currentGame).createLabelLayout();
    DeferredUpdate langMenu = new DeferredUpdate(this, langLabel);
    langMenu.label = Strings.format("Language[i18n]: Language", "...", new StringBuilder());
    DispatchCallback cb = new DispatchCallback(14, this, langMenu, false);
    langMenu.listener = cb;

    // The key list screen comes from the resolver, and its item listener is an I18nHandler over
    // the same binder kept in this.binder.
    KeyListScreen keyScreen = (KeyListScreen) resolver.getIcon(KeyListScreen.SORT_ORDER);
    ViewBinder keyBinder = new ViewBinder(keyScreen, 5);
    keyScreen.itemListener = new I18nHandler(keyBinder, 17);
    this.binder = keyBinder;
    // OwnerSizing bounds the binder: at least the root width minus 5, and at most 275.
    this.binder.sizeProvider = new OwnerSizing(this);
    TranslatePanel translatePanel = (TranslatePanel) resolver.getIcon(TranslatePanel.LAYOUT_FACTORY);
    this.translatorView = new TranslatorView(translatePanel);
    // The translator view starts hidden, while the select-key prompt below starts visible.
    this.translatorView.setVisibility(Visibility.INVISIBLE_GONE);
    LabelPanel2 panelBase = (LabelPanel2) resolver.getIcon(LabelPanel2.typeKey);
    MainPanel mainPanel = new MainPanel(panelBase, Strings.format("SelectKey[i18n]: Select Key", "...", new StringBuilder()));
    this.selectKeyLabel = GameBase.padded(GameBase.colored(-2130706433, mainPanel), 80, 80, 0, 0);
    this.selectKeyLabel.setVisibility(Visibility.VISIBLE);
    DefaultLabelFactory translationFactory = ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory();
    // There are two ProgressRow labels: mode 0 tracks the session stamp and mode 1 the pending
    // record. Both start at n/a until a session with an index is available.
    TextLabel translationProgress = new ProgressRow(this, translationFactory, 0);
    translationProgress.setText(GameBase.translate("na[i18n]: n/a"));
    DefaultLabelFactory indexFactory = ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory();
    TextLabel attributeIndexProgress = new ProgressRow(this, indexFactory, 1);
    attributeIndexProgress.setText(GameBase.translate("na[i18n]: n/a"));
    InputRenderer styleA = ((AbstractStyleParser)Diagnostics.currentGame).createButtonStyle();

    Button instructionsButton = new Button(styleA, GameBase.translate("Instructions[i18n]: Instructions"), null, null);
    instructionsButton.stateListener = new MenuAction(this, 2);
    InputRenderer styleB = ((AbstractStyleParser)Diagnostics.currentGame).createButtonStyle();

    Button adminBtn = new Button(styleB, Strings.format("Admin[i18n]: Admin", "...", new StringBuilder()), null, null);
    // The Admin button starts in the highlighted enabled state, unlike the other buttons.
    adminBtn.onStateChanged(ButtonState.ENABLED_HIGHLIGHTED);
    adminBtn.stateListener = new MenuAction(this, 3);
    this.adminButton = adminBtn;
    Object labelFactoryType = DefaultLabelFactory.typeId;
    // This is a custom label style for the stats view, with zero insets, the large text size and a
    // tint whose hover colour is set.
    Insets insets = Insets.of(0, 0, 0, 0);
    FontMetrics textSize = ((AbstractStyleParser)Diagnostics.currentGame).getTextSizeLarge();
    TintSettings tint = TintSettings.createDefault();
    tint.setHoverColor(-16777216);
    ScopedStateNode textState = ScopedStateNode.withState(textSize, tint);
    app.advice.TextLabel labelStyle =
        new app.advice.TextLabel(
            insets,
            textState,
            -74684,
            Alignment.POPULAR,
            Alignment.POPULAR,
            false);
    DefaultLabelFactory labelFactory = new DefaultLabelFactory(labelStyle);
    GameInfoLabel statsView = new GameInfoLabel(this, labelFactory);
    DefaultLabelFactory labelFactory1 = ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory();
    String pendingBadgeLabel = Strings.format("Pending[i18n]: Pending", ": ", new StringBuilder());
    TextLabel badgeLabel = new TextLabel(labelFactory1, pendingBadgeLabel);
    // The 140 width matches the admin button's box below, so the Pending badge lines up with it.
    ClampedWidget statsBox = GameBase.sizedBox(140,
        GameBase.rightMiddle(GameBase.colored(-2130706433, GameBase.wrapLabel(badgeLabel.getItemCount(), badgeLabel))));
    // resources.payload is the row's icon (a Box)
    Element[] statsRow = {
      GameBase.verticalSpacer(3),
      Strings.wrap((Box) resources.payload),
      GameBase.rightMiddle(statsView)
    };
    GameSettingsMenu statsRowMenu = new GameSettingsMenu("..-", statsRow, 0);
    InsetWidget statsInset =
        GameBase.insetOf(
            5,
            GameBase.backgroundTinted(150994943, statsRowMenu)
        );
    Element[] bottomSection = new Element[]{statsBox, new PaddedWidget(statsInset, 140, 0)};
    this.content = new GameSettingsMenu("..", bottomSection, 0);
    InputRenderer styleC = ((AbstractStyleParser)Diagnostics.currentGame).createButtonStyle();

    Button statsButton = new Button(styleC, GameBase.translate("Statistics[i18n]: Statistics"), null, null);
    statsButton.stateListener = new MenuAction(this, 0);

    InputRenderer styleD = ((AbstractStyleParser)Diagnostics.currentGame).createButtonStyle();

    Button optionsButton = new Button(styleD, GameBase.translate("OptionsELI[i18n]: Options..."), null, null);
    optionsButton.stateListener = new MenuAction(this, 1);

    // mainColumn holds the language menu, a horizontal separator and the key-list binder.
    this.mainColumn.addChild(langMenu, false);
    AbstractStyleParser editorA = (AbstractStyleParser)Diagnostics.currentGame;
    LabelLayout2 langEditor = Strings.labelLayoutFor(editorA, editorA);
    this.mainColumn.addChild(new OrientedBox(langEditor, Orientation.HORIZONTAL), false);
    this.mainColumn.addChild(this.binder, true);
    FixedSizeView translationSpacer = GameBase.verticalSpacer(8);
    DefaultLabelFactory labelFactory2 = ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory();
    String translationLabel = Strings.format("Finished[i18n]: Finished", ": ", new StringBuilder());
    TextLabel translationLabelWidget = new TextLabel(labelFactory2, translationLabel);
    AlphaBox translationRow = Strings.labeledRow(translationLabelWidget, translationLabelWidget, -2130706433);
    ClampedWidget translationProgressBox =
        GameBase.wrapLabel(translationProgress.getItemCount(), translationProgress);
    FixedSizeView spacing = GameBase.verticalSpacer(12);
    DefaultLabelFactory indexLabelFactory = ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory();
    String indexText = Strings.format("Pending[i18n]: Pending", ": ", new StringBuilder());
    TextLabel indexLabel = new TextLabel(indexLabelFactory, indexText);
    AlphaBox indexProgressRow = Strings.labeledRow(indexLabel, indexLabel, -2130706433);
    ClampedWidget indexProgressBox =
        GameBase.wrapLabel(attributeIndexProgress.getItemCount(), attributeIndexProgress);
    // The progress column alternates a label row with its ProgressRow: Finished goes with the mode
    // 0 row, and Pending with the mode 1 row.
    Element[] translationColumn = new Element[]{
      translationSpacer, translationRow, translationProgressBox, spacing, indexProgressRow, indexProgressBox
    };
    rootLayout.addChild(new GameSettingsMenu(".-..-.", translationColumn, 0), false);
    rootLayout.addChild(this.statusBox, false);
    AbstractStyleParser editorB = ((AbstractStyleParser)Diagnostics.currentGame);
    LabelLayout2 itemListLabel = Strings.labelLayoutFor(editorB, editorB);
    rootLayout.addChild(new OrientedBox(itemListLabel, Orientation.HORIZONTAL), false);
    // The translator view and the select-key prompt are added one after the other; at
    // construction, only the prompt is visible.
    rootLayout.addChild(this.translatorView, true);
    rootLayout.addChild(this.selectKeyLabel, true);

    AbstractStyleParser editorC = ((AbstractStyleParser)Diagnostics.currentGame);
    LabelLayout2 bottomSectionEditor = Strings.labelLayoutFor(editorC, editorC);
    rootLayout.addChild(new OrientedBox(bottomSectionEditor, Orientation.HORIZONTAL), false);

    // The admin row holds the 140-wide admin button, a spacer, and then the 280-wide stats content
    // built above.
    Element[] adminRow = new Element[]{
        GameBase.sizedBox(140, this.adminButton),
        GameBase.emptySpacer(),
        GameBase.sizedBox(280, this.content)
    };
    rootLayout.addChild(new GameSettingsMenu(".-.", adminRow, 0), false);

    // The button row holds Statistics, a spacer, and then Instructions and Options, each in a
    // 140-wide box.
    Element[] buttonRow = new Element[]{
        GameBase.sizedBox(140, statsButton),
        GameBase.emptySpacer(),
        GameBase.sizedBox(140, instructionsButton),
        GameBase.sizedBox(140, optionsButton)
    };
    GameSettingsMenu bottomSection2 = new GameSettingsMenu(".-..", buttonRow, 0);

    rootLayout.addChild(bottomSection2, false);
  }

  /**
   * Exposes the overlay panel as this view's element.
   */
  @Override
  public final Element getTarget() {
    return this.root;
  }
}
