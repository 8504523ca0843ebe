/*
 * Builds the optimize popup: a preview beside a 280-wide column of options for general cleanups,
 * colour count with palette and dither, alpha depth and encoding, plus a byte count and an Apply
 * button. One refresh task receives the preview and a one-slot movie array, and each control's
 * listener wraps that task with its own index. Apply is given the same array. drawTo reads
 * document for the popup size, so document must be set first. disabled starts the first two
 * toggles unchecked.
 */
package app.editor6;

import galvorio.Quantizer;
import app.ui8.ListMenu;
import app.ui8.OrientedBox;
import app.ui8.SimpleToggle;
import app.ui8.TextLabel;
import app.editor5.EditorSession;
import app.frames.Movie;
import app.ui13.GameBase;
import app.gameui.GameSettingsMenu;
import icons.Colormap;
import icons.ViewBase;
import app.crash.Diagnostics;
import app.layout2.Orientation;
import app.effects.CheckerboardBackground;
import app.effects.AlignedWrapper;
import app.effects.PulseNode;
import app.pixel.Canvas;
import app.menu2.PopupWidget;
import app.math.MathUtil;
import app.layout.ButtonPanelView;
import app.pixel.PixelFormat;
import app.editor.AbstractFontRenderer;
import app.skin.Skin;
import app.ui.state.ButtonState;
import app.advice.InputRenderer;
import app.advice.LabelLayout2;
import app.callback5.PairPredicate;
import styles.SAXBuilderFactory;
import app.advice.SliderRenderer;
import app.editor2.UiActionTask;
import app.tasks2.DispatchTask;
import app.style.LabelStyle;
import app.gui.column.Strings;
import app.model4.ContentView;
import app.model4.InsetWidget;
import app.model4.Spacer;
import widget.Element;
import widget.Widget;
import app.widget.LinkedWidget;

public final class OptimizeDialog extends ViewBase {
   public static final LayoutParams ROW_HEIGHT;
   /**
    * Read in drawTo for the popup's width and height, so it must be non-null before drawTo runs.
    */
   public EditorSession document;
   /**
    * When true, the general and remove-invisible toggles start unchecked, and the general toggle
    * uses the plain enabled state instead of the highlighted one.
    */
   public boolean disabled;
   public SimpleToggle optimizeCheck;
   public ToggleEnabledState removeInvisibleCheck;
   public ToggleEnabledState cleanAlphaCheck;
   public SimpleToggle cropCheck;
   public SimpleToggle colorsCheck;
   public LayerEnabledState colorsCombo;
   public ToggleEnabledState ditherCheck;
   public SimpleToggle alphaCheck;
   public LayerEnabledState alphaCombo;
   public LayerEnabledState paletteCombo;
   public ListMenu encodingCombo;
   public TextLabel bytesLabel;
   public TaskCallbackHandler result;

   static {
      ROW_HEIGHT = new LayoutParams(21);
   }

   @Override
   public final void drawTo(Widget parent, int x, int y) {
      ((Colormap)parent).getClass();
      // Every create call in this method casts Diagnostics.currentGame to Skin, so the current
      // game must be a Skin.
      ButtonPanelView panelView = ((Skin)Diagnostics.currentGame).createPanelView();
      PopupWidget popup = new PopupWidget(panelView, null, null, null);
      popup.label = GameBase.translate("Optimize[i18n]: Optimize");
      // The preview starts with no canvas and is filled through the refresh task it is handed to.
      PulseNode preview = new PulseNode((Canvas) null);
      // holds the optimized result shared by the refresh task and the apply button
      Movie[] optimized = new Movie[1];
      // The refresh task is created before any control, so each listener below can wrap it.
      DispatchTask refresh = new DispatchTask(this, preview, optimized, 17);
      Skin skin = (Skin)Diagnostics.currentGame;
      SliderRenderer renderer = Strings.createSlider(skin, skin);
      SimpleToggle optimize = new SimpleToggle(renderer);
      this.optimizeCheck = optimize;
      // Toggle listeners use SwitchRunner with indices 0 to 6: dither 0, alpha 1, optimize 2,
      // remove-invisible 3, clean-alpha 4, crop 5, colours 6. Combo listeners use RunnableAction
      // with 0 to 3: colours 0, palette 1, alpha 2, encoding 3.
      optimize.listener = new SwitchRunner(refresh, 2);
      // The state and the checked flag both follow disabled: false gives highlighted and checked,
      // true gives enabled and unchecked.
      optimize.setState(this.disabled ? ButtonState.ENABLED : ButtonState.ENABLED_HIGHLIGHTED);
      this.optimizeCheck.checked = !this.disabled;
      skin = (Skin)Diagnostics.currentGame;
      renderer = Strings.createSlider(skin, skin);
      ToggleEnabledState removeInvisible = new ToggleEnabledState(this, renderer, 1);
      this.removeInvisibleCheck = removeInvisible;
      removeInvisible.checked = !this.disabled;
      removeInvisible.listener = new SwitchRunner(refresh, 3);
      skin = (Skin)Diagnostics.currentGame;
      renderer = Strings.createSlider(skin, skin);
      (this.cleanAlphaCheck = new ToggleEnabledState(this, renderer, 2)).listener = new SwitchRunner(refresh, 4);
      skin = (Skin)Diagnostics.currentGame;
      renderer = Strings.createSlider(skin, skin);
      (this.cropCheck = new SimpleToggle(renderer)).listener = new SwitchRunner(refresh, 5);
      skin = (Skin)Diagnostics.currentGame;
      renderer = Strings.createSlider(skin, skin);
      (this.colorsCheck = new SimpleToggle(renderer)).listener = new SwitchRunner(refresh, 6);
      SAXBuilderFactory listRenderer = ((Skin)Diagnostics.currentGame).createListRenderer();
      LayerEnabledState colors = new LayerEnabledState(this, listRenderer, 2);
      this.colorsCombo = colors;
      colors.listener = new RunnableAction(refresh, 0);
      // Five fixed entries come first, so the Quantizer size entries start at combo index 5 and
      // end at index 31.
      colors.addItem("T: B&W", null, null);
      this.colorsCombo.addItem("T: Web", null, null);
      this.colorsCombo.addItem("T: V/B", null, null);
      this.colorsCombo.addItem("C: 15A", null, null);
      this.colorsCombo.addItem("C: 16", null, null);

      // Walks the first 27 entries of Quantizer.SIZES; an entry equal to Integer.MAX_VALUE is
      // shown as "full" rather than as a number.
      for(int i = 0; i < 27; ++i) {
         int level = Quantizer.SIZES[i];
         if (level == Integer.MAX_VALUE) {
            this.colorsCombo.addItem(GameBase.translate("full[i18n]: full"), null, null);
         } else {
            this.colorsCombo.addItem(String.valueOf(level), null, null);
         }

         // showMenu runs right after the 256 entry is added, so at that moment the combo holds 5 +
         // i + 1 items.
         if (level == 256) {
            this.colorsCombo.showMenu();
         }
      }

      listRenderer = ((Skin)Diagnostics.currentGame).createListRenderer();
      // The palette combo holds a translated default entry and three named entries. resetSelection
      // is called only after all four are added.
      LayerEnabledState palette = new LayerEnabledState(this, listRenderer, 0);
      this.paletteCombo = palette;
      palette.listener = new RunnableAction(refresh, 1);
      palette.addItem(GameBase.translate("default[i18n]: default"), null, null);
      this.paletteCombo.addItem("MedianCut", null, null);
      this.paletteCombo.addItem("JLOctTree", null, null);
      this.paletteCombo.addItem("ColorThief", null, null);
      this.paletteCombo.resetSelection();
      skin = (Skin)Diagnostics.currentGame;
      renderer = Strings.createSlider(skin, skin);
      (this.ditherCheck = new ToggleEnabledState(this, renderer, 0)).listener = new SwitchRunner(refresh, 0);
      skin = (Skin)Diagnostics.currentGame;
      renderer = Strings.createSlider(skin, skin);
      (this.alphaCheck = new SimpleToggle(renderer)).listener = new SwitchRunner(refresh, 1);
      listRenderer = ((Skin)Diagnostics.currentGame).createListRenderer();
      (this.alphaCombo = new LayerEnabledState(this, listRenderer, 1)).listener = new RunnableAction(refresh, 2);

      // Alpha has nine entries indexed by bit count: 0 is "none", 8 is "full" and 1 to 7 read "n
      // bit". For example, index 3 shows "3 bit".
      for(int bits = 0; bits <= 8; ++bits) {
         if (bits == 0) {
            this.alphaCombo.addItem(GameBase.translate("none[i18n]: none"), null, null);
         } else if (bits == 8) {
            this.alphaCombo.addItem(GameBase.translate("full[i18n]: full"), null, null);
         } else {
            this.alphaCombo.addItem(bits + " bit", null, null);
         }

         // showMenu runs right after the "4 bit" entry, when the combo holds five items.
         if (bits == 4) {
            this.alphaCombo.showMenu();
         }
      }

      listRenderer = ((Skin)Diagnostics.currentGame).createListRenderer();
      int formatCount = PixelFormat.VALUES.length;
      // Entry 0 is "automatic", so PixelFormat.VALUES[i] appears at index i + 1.
      ListMenu encoding = new ListMenu(listRenderer, formatCount);
      this.encodingCombo = encoding;
      encoding.listener = new RunnableAction(refresh, 3);
      encoding.addItem(GameBase.translate("automatic[i18n]: automatic"), null, null);
      // resetSelection is called while "automatic" is the only entry.
      this.encodingCombo.resetSelection();

      for(int i = 0; i < PixelFormat.VALUES.length; ++i) {
         this.encodingCombo.addItem(PixelFormat.VALUES[i].toString(), null, null);
      }

      PairPredicate bytesStyle = ((Skin)Diagnostics.currentGame).createLabelRenderer();
      this.bytesLabel = new TextLabel((LabelStyle)bytesStyle);
      InputRenderer buttonRenderer = ((Skin)Diagnostics.currentGame).createInputRenderer();
      String applyText = GameBase.translate("Apply[i18n]: Apply");
      // Apply receives the same one-slot array the refresh task writes, and its state listener
      // receives the dialog, that array and the popup.
      AudioHighlightState apply = new AudioHighlightState(buttonRenderer, applyText, optimized, 1);
      apply.setState(ButtonState.ENABLED_HIGHLIGHTED);
      apply.stateListener = new UiActionTask(this, optimized, popup, 13);
      // Runs the refresh once with the initial option values, before the layout is built and
      // before any control changes.
      refresh.run();
      // The preview is drawn over a checkerboard and aligned to the centre top.
      AlignedWrapper image = AbstractFontRenderer.alignCenterTop(AbstractFontRenderer.overlay(CheckerboardBackground.INSTANCE, preview));
      LinkedWidget previewRow = GameBase.linked(GameBase.padded(new ContentView(image), 5, 5, 2, 0));
      skin = (Skin)Diagnostics.currentGame;
      LabelLayout2 boxLayout = Strings.createLabelLayout(skin, skin);
      Orientation orientation = Orientation.VERTICAL;
      OrientedBox box = new OrientedBox(boxLayout, orientation);
      // Each GameSettingsMenu pattern string has one character per element, for example "..-" for
      // toggle, spacer and label.
      GameSettingsMenu generalRow = new GameSettingsMenu("..-", new Element[]{this.optimizeCheck, GameBase.verticalSpacer(5), GameBase.leftMiddle(new TextLabel(((Skin)Diagnostics.currentGame).createLabelRenderer(), GameBase.translate("GeneralOptimizations[i18n]: General Optimizations")))}, 0);
      LinkedWidget removeInvisibleRow = GameBase.linked(new GameSettingsMenu("..-", new Element[]{this.removeInvisibleCheck, GameBase.verticalSpacer(5), GameBase.leftMiddle(new TextLabel(((Skin)Diagnostics.currentGame).createLabelRenderer(), GameBase.translate("RemoveInvisible[i18n]: Remove Invisible")))}, 0));
      LinkedWidget cleanAlphaRow = GameBase.linked(new GameSettingsMenu("..-", new Element[]{this.cleanAlphaCheck, GameBase.verticalSpacer(5), GameBase.leftMiddle(new TextLabel(((Skin)Diagnostics.currentGame).createLabelRenderer(), GameBase.translate("CleanAlphaArtifacts[i18n]: Clean Alpha Artifacts")))}, 0));
      Spacer cropGap = GameBase.horizontalSpacer(5);
      LinkedWidget cropRow = GameBase.linked(new GameSettingsMenu("..-", new Element[]{this.cropCheck, GameBase.verticalSpacer(5), GameBase.leftMiddle(new TextLabel(((Skin)Diagnostics.currentGame).createLabelRenderer(), GameBase.translate("CropEmptySpace[i18n]: Crop Empty Space")))}, 0));
      Spacer colorsGap = GameBase.horizontalSpacer(5);
      GameSettingsMenu colorsRow = new GameSettingsMenu("..-.", new Element[]{this.colorsCheck, GameBase.verticalSpacer(5), GameBase.leftMiddle(new TextLabel(((Skin)Diagnostics.currentGame).createLabelRenderer(), Strings.withSuffix("Colors[i18n]: Colors", ":", new StringBuilder()))), GameBase.withWidth(140, this.colorsCombo)}, 0);
      // A spacer as wide as the colours toggle stands in for a toggle, so the palette label lines
      // up with the colours label above it.
      GameSettingsMenu paletteRow = new GameSettingsMenu("..-.", new Element[]{GameBase.verticalSpacer(this.colorsCheck.getMaxWidth()), GameBase.verticalSpacer(5), GameBase.leftMiddle(new TextLabel(((Skin)Diagnostics.currentGame).createLabelRenderer(), Strings.withSuffix("Palette[i18n]: Palette", ":", new StringBuilder()))), GameBase.withWidth(140, this.paletteCombo)}, 0);
      Spacer ditherIndent = GameBase.emptySpacer();
      Element[] ditherItems = new Element[]{this.ditherCheck, GameBase.verticalSpacer(5), GameBase.leftMiddle(GameBase.centered(-2130706433, new TextLabel(((Skin)Diagnostics.currentGame).createLabelRenderer(), GameBase.translate("Dither[i18n]: Dither"))))};
      // The dither toggle and its label sit after an empty spacer and are constrained to 140 wide,
      // the same width as the combos.
      Element[] ditherRow = new Element[]{ditherIndent, GameBase.withWidth(140, new GameSettingsMenu("..-", ditherItems, 0))};
      LinkedWidget colorSection = GameBase.linked(new GameSettingsMenu("...", new Element[]{colorsRow, paletteRow, new GameSettingsMenu("-.", ditherRow, 0)}, 1));
      Spacer alphaGap = GameBase.horizontalSpacer(5);
      LinkedWidget alphaRow = GameBase.linked(new GameSettingsMenu("..-.", new Element[]{this.alphaCheck, GameBase.verticalSpacer(5), GameBase.leftMiddle(new TextLabel(((Skin)Diagnostics.currentGame).createLabelRenderer(), Strings.withSuffix("Alpha[i18n]: Alpha", ":", new StringBuilder()))), GameBase.withWidth(140, this.alphaCombo)}, 0));
      Spacer infoGap = GameBase.emptySpacer();
      Element[] encodingItems = new Element[]{GameBase.leftMiddle(GameBase.centered(-2130706433, new TextLabel(((Skin)Diagnostics.currentGame).createLabelRenderer(), Strings.withSuffix("Encoding[i18n]: Encoding", ": ", new StringBuilder())))), GameBase.withWidth(140, this.encodingCombo)};
      InsetWidget encodingRow = GameBase.padded(new GameSettingsMenu("-.", encodingItems, 0), 8, 0, 0, 0);
      Element[] bytesItems = new Element[]{GameBase.leftMiddle(GameBase.centered(-2130706433, new TextLabel(((Skin)Diagnostics.currentGame).createLabelRenderer(), Strings.withSuffix("Bytes[i18n]: Bytes", ": ", new StringBuilder())))), this.bytesLabel};
      Element[] infoItems = new Element[]{encodingRow, GameBase.padded(new GameSettingsMenu("-.", bytesItems, 0), 8, 8, 4, 4)};
      // These twelve elements match the twelve characters of the ".........-.." pattern; adding or
      // removing one means editing that pattern too.
      Element[] options = new Element[]{generalRow, removeInvisibleRow, cleanAlphaRow, cropGap, cropRow, colorsGap, colorSection, alphaGap, alphaRow, infoGap, GameBase.linked(new GameSettingsMenu("..", infoItems, 1)), apply};
      // The options column is fixed at 280 wide, which is why 280 is added to the document width
      // below.
      AudioPlaybackRow content = new AudioPlaybackRow(new Element[]{previewRow, box, GameBase.withWidth(280, new GameSettingsMenu(".........-..", options, 1))}, preview, 1);
      // fit the dialog to the document size while keeping it inside the screen
      int width = GameBase.screen.width - 40;
      // The preferred width is the document width plus the 280-wide options column.
      int maxWidth = this.document.getWidth() + 280;
      int[] table = MathUtil.TABLE;
      if (width > maxWidth) {
         width = maxWidth;
      }

      // For example, on an 800×600 screen with a 300×200 document, width = min(760, 580) = 580,
      // preferredHeight is raised to 520, and height = min(490, 520) = 490.
      int height = GameBase.screen.height - 110;
      int preferredHeight = this.document.getHeight();
      // Documents 520 or shorter still get a preferred height of 520.
      if (520 >= preferredHeight) {
         preferredHeight = 520;
      }

      // The smaller of the screen allowance and the preferred height is used.
      popup.setContentView(GameBase.sizedContent(width, height > preferredHeight ? preferredHeight : height, 10, content));
      parent.placeCentered(popup);
   }

   /**
    * owner is passed straight to ViewBase.
    */
   public OptimizeDialog(Object owner) {
      super(owner);
   }
}
