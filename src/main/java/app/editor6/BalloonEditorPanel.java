/*
 * Builds and shows a modal dialog for creating a balloon (when `balloon` is null) or modifying the
 * existing one. `drawTo` first derives a matching caption preset from the balloon's shape,
 * centring and tail. It then fills the preset, shape, centred-toggle, tail-kind and tail-count
 * controls, plus a join menu listing other parentless balloons on the page sequence. All rows are
 * stacked into a fixed-size form inside a reader overlay. Every control is handed to an
 * `OptionCommitter` that acts as the dialog's listener, so `editorView` must be set before
 * `drawTo` runs.
 */
package app.editor6;

import app.advice.DefaultLabelFactory;
import app.advice.LabelLayout;
import app.advice.LabelLayout2;
import app.advice.SliderRenderer;
import app.calendar.TaskHolder;
import app.caption.BubbleTail;
import app.caption.CaptionShape;
import app.caption.CaptionStyle;
import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.editor5.ImageEditor;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.layout.ReaderOverlay;
import app.layout2.Orientation;
import app.model4.AlignedWidget;
import app.model4.AlphaBox;
import app.model4.FixedSizeLayout;
import app.parse.TaskDispatcher;
import app.profile2.ActionTask;
import app.render.OrientedScrollView;
import app.skin.AbstractStyleParser;
import app.ui.MainPanel;
import app.ui3.ComponentFactory;
import app.ui3.EditorScreen;
import app.ui8.Button;
import app.ui8.ListMenu;
import app.ui8.OrientedBox;
import app.ui8.SimpleToggle;
import app.ui8.TextLabel;
import app.ui13.GameBase;
import balloon.Balloon;
import balloon.PageSequence;
import app.error2.ArenaException;
import icons.IconLinkResolver;
import icons.ViewBase;
import text.markup.MarkupFormatter;
import text.markup.StringUtils;
import text.markup2.TextRope;
import widget.Element;
import widget.Widget;

public final class BalloonEditorPanel extends ViewBase {
   public static final ControlFactory SIZE = new ControlFactory(2);
   /**
    * Must be non-null when `drawTo` runs; its document's overlay supplies the page sequence whose
    * balloons fill the join menu.
    */
   public ImageEditor editorView;
   /**
    * Null selects create mode: the titles read Create, and the controls are seeded from the `OVAL`
    * preset instead of from a balloon.
    */
   public Balloon balloon;

   @Override
   public final void drawTo(Widget target, int x, int y) {
      // The target has to be an `IconLinkResolver`, otherwise the cast throws before anything is
      // built.
      IconLinkResolver resolver = (IconLinkResolver)target;
      ComponentFactory factory = EditorScreen.FACTORY;
      EditorScreen screen = (EditorScreen)resolver.getIcon(factory);
      MainPanel textPanel = new MainPanel(screen);
      Balloon edited = this.balloon;
      // With no balloon the text panel starts empty.
      if (edited != null) {
         textPanel.setFormattedText(edited.text);
      } else {
         textPanel.setFormattedText(null);
      }

      // Circled "i" info button
      TextRope infoText = MarkupFormatter.parseItalic(String.valueOf((char)9432));
      Button infoButton = new Button(infoText);
      infoButton.stateListener = new ActionTask(infoButton, 3);
      LabelLayout shapeLayout = ((AbstractStyleParser)Diagnostics.currentGame).createLabelLayout();
      int shapeCount = CaptionShape.VALUES.length;
      ListMenu shapeMenu = new ListMenu(shapeLayout, shapeCount);
      AbstractStyleParser toggleStyle = (AbstractStyleParser)Diagnostics.currentGame;
      SliderRenderer toggleRenderer = Strings.createSliderRenderer(toggleStyle, toggleStyle);
      SimpleToggle centredToggle = new SimpleToggle(toggleRenderer);
      LabelLayout countLayout = ((AbstractStyleParser)Diagnostics.currentGame).createLabelLayout();
      // Capacity ten matches the tail counts 0 to 9 added below.
      ListMenu tailCountMenu = new ListMenu(countLayout, 10);
      LabelLayout tailLayout = ((AbstractStyleParser)Diagnostics.currentGame).createLabelLayout();
      int tailCount = BubbleTail.VALUES.length;
      ListMenu tailMenu = new ListMenu(tailLayout, tailCount);
      // Find the preset that matches the balloon's shape, centring and tail; null means a custom setup.
      Balloon current = this.balloon;
      CaptionStyle preset;
      if (current != null) {
         CaptionShape shape = current.style;
         boolean centred = current.centred;
         BubbleTail tail = current.shape;
         // Only an exact combination yields a preset; shape ordinal 2 never does. For example
         // ordinal 3, centred, with a `NEEDLE` tail gives `OVAL`, but the same shape with a
         // `BUBBLE` tail gives null. Ordinals above 5 throw.
         switch(shape.ordinal()) {
         case 0:
            preset = centred && tail == null ? CaptionStyle.NONE : null;
            break;
         case 1:
            preset = !centred && tail == null ? CaptionStyle.RECT : null;
            break;
         case 2:
            preset = null;
            break;
         case 3:
            preset = centred && tail == BubbleTail.NEEDLE ? CaptionStyle.OVAL : null;
            break;
         case 4:
            preset = centred && tail == null ? CaptionStyle.OVAL_SPIKE : null;
            break;
         case 5:
            preset = centred && tail == BubbleTail.BUBBLE ? CaptionStyle.OVAL_CLOUD : null;
            break;
         default:
            String message = "Blob not implemented: " + shape;
            throw new ArenaException(message, 0);
         }
      } else {
         // The create branch always has a non-null preset, which the later reads of `preset.shape`
         // and `preset.tail` depend on.
         preset = CaptionStyle.OVAL;
      }

      LabelLayout presetLayout = ((AbstractStyleParser)Diagnostics.currentGame).createLabelLayout();
      int presetCount = CaptionStyle.VALUES.length;
      ListMenu presetMenu = new ListMenu(presetLayout, presetCount);
      // Links the preset menu to the shape menu, centred toggle and tail menu; it is fired by hand
      // further down, once those controls are filled.
      presetMenu.listener = new TaskDispatcher(presetMenu, shapeMenu, centredToggle, tailMenu, 22, false);
      // Entry 0 stands for a null preset, so preset i sits at menu index i + 1.
      presetMenu.addItem(GameBase.translate("custom[i18n]: custom"), null, null);
      // Selecting custom first leaves it in place when no preset matched.
      presetMenu.select(0);

      int index;
      for(index = 0; index < CaptionStyle.VALUES.length; ++index) {
         CaptionStyle[] presets = CaptionStyle.VALUES;
         String label = presets[index].label;
         presetMenu.addItem(GameBase.translate(label), null, null);
         if (CaptionStyle.VALUES[index] == preset) {
            // Called only for the preset that matched, right after its entry is added.
            presetMenu.showMenu();
         }
      }

      for(index = 0; index < CaptionShape.VALUES.length; ++index) {
         String label = CaptionShape.VALUES[index].label;
         shapeMenu.addItem(GameBase.translate(label), null, null);
      }

      // The shape menu has no custom entry, so an ordinal is used directly as the index. An
      // existing balloon's own shape wins over the preset's.
      index = this.balloon == null ? preset.shape.ordinal() : this.balloon.style.ordinal();
      shapeMenu.select(index);
      // In create mode the toggle starts from the preset shape's `hasBorder` flag.
      centredToggle.checked = this.balloon != null ? this.balloon.centred : preset.shape.hasBorder;

      // Tail counts 0 to 9 are listed, ten entries. A larger child count is clamped to 9, which
      // is the last entry.
      for(index = 0; index < 10; ++index) {
         String label = index + "";
         tailCountMenu.addItem(label, null, null);
      }

      if (this.balloon != null) {
         index = this.balloon.children.count;
         // Example: a balloon with 12 children selects entry 9.
         if (9 <= index) {
            index = 9;
         }

         tailCountMenu.select(index);
      } else {
         byte selected;
         // A preset that has a tail starts with one tail, otherwise with none.
         if (preset.tail != null) {
            selected = 1;
         } else {
            selected = 0;
         }

         tailCountMenu.select(selected);
      }

      tailMenu.listener = new TaskHolder(this, tailMenu, tailCountMenu, 23);
      // Entry 0 is none, so a tail with ordinal k sits at index k + 1.
      tailMenu.addItem(GameBase.translate("none[i18n]: none"), null, null);

      int tailIndex;
      for(tailIndex = 0; tailIndex < BubbleTail.VALUES.length; ++tailIndex) {
         String label = BubbleTail.VALUES[tailIndex].label;
         tailMenu.addItem(GameBase.translate(label), null, null);
      }

      Balloon selectedBalloon = this.balloon;
      if (selectedBalloon != null) {
         BubbleTail tail = selectedBalloon.shape;
         // Example: a tail with ordinal 0 selects index 1, and no tail selects index 0.
         tailIndex = tail != null ? tail.ordinal() + 1 : 0;
      } else {
         BubbleTail tail = preset.tail;
         tailIndex = tail != null ? tail.ordinal() + 1 : 0;
      }

      tailMenu.select(tailIndex);
      // Runs after every linked control has its entries and selection, so the listener sees a
      // fully built set of controls.
      presetMenu.listener.onChange();
      PageSequence sequence = this.editorView.getDocument().overlay;
      LabelLayout joinLayout = ((AbstractStyleParser)Diagnostics.currentGame).createLabelLayout();
      int pageCount = sequence.pages.count;
      ListMenu joinMenu = new ListMenu(joinLayout, pageCount);
      int capacity = sequence.pages.count;
      // Kept parallel to the join menu: entry i of the menu maps to element i, and the n/a entry
      // maps to null. Both go to the committer so a selected index can be turned into a balloon.
      ObjectList joinTargets = new ObjectList(capacity, true);
      joinMenu.addItem(GameBase.translate("na[i18n]: n/a"), null, null);
      joinTargets.add(null);
      joinMenu.resetSelection();

      for(int page = 0; page < sequence.pages.count; ++page) {
         Balloon candidate = sequence.getPage(page);
         // Lists only balloons that have no parent, and never the edited balloon itself, so a
         // balloon cannot be offered a join with itself.
         if (this.balloon != candidate && !candidate.hasParent()) {
            String text = MarkupFormatter.cleanup(GameBase.translate(candidate.text));
            // Menu text is cleaned markup cut to 24 characters with an ellipsis.
            CharSequence shortText = StringUtils.truncateWithEllipsis(24, text);
            joinMenu.addItem(shortText, null, null);
            joinTargets.add(candidate);
            Balloon own = this.balloon;
            // Called for the candidate that is already this balloon's parent, right after its
            // entry is added.
            if (own != null && own.parent == candidate) {
               joinMenu.showMenu();
            }
         }
      }

      AbstractStyleParser scrollStyle = (AbstractStyleParser)Diagnostics.currentGame;
      OrientedScrollView scrollView = Strings.createScrollView(scrollStyle, scrollStyle);
      TouchScroller scroller = new TouchScroller(scrollView, textPanel);
      scroller.flagValue = Boolean.TRUE;
      DefaultLabelFactory balloonFactory = ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory();
      String balloonText = Strings.concat("Balloon[i18n]: Balloon", ": ", new StringBuilder());
      TextLabel balloonLabel = new TextLabel(balloonFactory, balloonText);
      AlphaBox balloonTinted = GameBase.tinted(-2130706433, balloonLabel);
      AlignedWidget balloonAligned = GameBase.alignRight(balloonTinted);
      Element[] headerItems = new Element[]{infoButton, balloonAligned};
      GameSettingsMenu header = new GameSettingsMenu(".-", headerItems, 0);
      Element[] balloonItems = new Element[]{header, presetMenu};
      GameSettingsMenu balloonRow = new GameSettingsMenu("--", balloonItems, 0);
      AbstractStyleParser separatorStyle = (AbstractStyleParser)Diagnostics.currentGame;
      LabelLayout2 separatorLayout = Strings.createBoxLayout(separatorStyle, separatorStyle);
      Orientation orientation = Orientation.HORIZONTAL;
      OrientedBox separator = new OrientedBox(separatorLayout, orientation);
      DefaultLabelFactory shapeFactory = ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory();
      String shapeText = Strings.concat("BlobShape[i18n]: Blob Shape", ": ", new StringBuilder());
      TextLabel shapeLabel = new TextLabel(shapeFactory, shapeText);
      AlphaBox shapeTinted = GameBase.tinted(-2130706433, shapeLabel);
      AlignedWidget shapeAligned = GameBase.alignRight(shapeTinted);
      Element[] shapeItems = new Element[]{shapeAligned, shapeMenu};
      GameSettingsMenu shapeRow = new GameSettingsMenu("--", shapeItems, 0);
      DefaultLabelFactory centredFactory = ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory();
      String centredText = Strings.concat("TextCentered[i18n]: Text Centered", ": ", new StringBuilder());
      TextLabel centredLabel = new TextLabel(centredFactory, centredText);
      AlphaBox centredTinted = GameBase.tinted(-2130706433, centredLabel);
      AlignedWidget centredAligned = GameBase.alignRight(centredTinted);
      AlignedWidget toggleCell = GameBase.alignLeft(centredToggle);
      Element[] centredItems = new Element[]{centredAligned, toggleCell};
      GameSettingsMenu centredRow = new GameSettingsMenu("--", centredItems, 0);
      DefaultLabelFactory tailsFactory = ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory();
      String tailsText = Strings.concat("Tails[i18n]: Tails", ": ", new StringBuilder());
      TextLabel tailsLabel = new TextLabel(tailsFactory, tailsText);
      AlphaBox tailsTinted = GameBase.tinted(-2130706433, tailsLabel);
      AlignedWidget tailsAligned = GameBase.alignRight(tailsTinted);
      Element[] tailMenus = new Element[]{tailMenu, tailCountMenu};
      // Each layout pattern string has one character per element it arranges; here two characters
      // for the tail kind and count menus.
      GameSettingsMenu tailMenuRow = new GameSettingsMenu("-.", tailMenus, 0);
      Element[] tailsItems = new Element[]{tailsAligned, tailMenuRow};
      GameSettingsMenu tailsRow = new GameSettingsMenu("--", tailsItems, 0);
      AbstractStyleParser joinStyle = (AbstractStyleParser)Diagnostics.currentGame;
      LabelLayout2 joinSeparatorLayout = new LabelLayout2(joinStyle);
      OrientedBox joinSeparator = new OrientedBox(joinSeparatorLayout, orientation);
      DefaultLabelFactory joinFactory = ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory();
      String joinText = Strings.concat("JoinBalloon[i18n]: Join Balloon", ": ", new StringBuilder());
      TextLabel joinLabel = new TextLabel(joinFactory, joinText);
      AlphaBox joinTinted = GameBase.tinted(-2130706433, joinLabel);
      AlignedWidget joinAligned = GameBase.alignRight(joinTinted);
      Element[] joinItems = new Element[]{joinAligned, joinMenu};
      GameSettingsMenu joinRow = new GameSettingsMenu("--", joinItems, 0);
      // Order of the form from top to bottom: text editor, preset row, separator, shape, centring,
      // tails, separator, join.
      Element[] rows = new Element[]{scroller, balloonRow, separator, shapeRow, centredRow, tailsRow, joinSeparator, joinRow};
      GameSettingsMenu form = new GameSettingsMenu("-.......", rows, 1);
      AbstractStyleParser dialogStyle = (AbstractStyleParser)Diagnostics.currentGame;
      ReaderOverlay overlay = Strings.createReaderOverlay(dialogStyle, dialogStyle);
      app.menu2.ListMenu dialog = new app.menu2.ListMenu(overlay);
      // Title and confirm label follow the same null check that chose create or modify mode.
      if (this.balloon == null) {
         dialog.label = GameBase.translate("CreateBalloon[i18n]: Create Balloon");
         dialog.setItemTitles(new CharSequence[]{GameBase.translate("Create[i18n]: Create")});
      } else {
         dialog.label = GameBase.translate("ModifyBalloon[i18n]: Modify Balloon");
         dialog.setItemTitles(new CharSequence[]{GameBase.translate("Modify[i18n]: Modify")});
      }

      // The form is given a fixed 380 by 380 size before it becomes the dialog content.
      FixedSizeLayout sizedForm = GameBase.withSize(form, 380, 380);
      dialog.setContentView(sizedForm);
      // The committer receives every control whose state it will read when the dialog reports a
      // choice.
      OptionCommitter committer = new OptionCommitter(this, textPanel, shapeMenu, centredToggle, tailMenu, tailCountMenu, joinTargets, joinMenu, dialog);
      dialog.listener = committer;
      target.placeCentered(dialog);
   }

   public BalloonEditorPanel(Object context) {
      super(context);
   }
}
