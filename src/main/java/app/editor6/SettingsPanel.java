/*
 * Builds a settings view, padded by 8, with format and type menus above a loop settings group. The
 * group holds rows for loop count, loop offset, granularity and duration. Each menu is a
 * SelectionSyncItem with its own mode and reports through a PurchaseAction with codes 12 to 15.
 * The duration toggle reports through an ActionRunner, and the three value labels through
 * TimeFrameUpdaters. Each row pairs a translated, tinted title with its control in a 150 labelled
 * row. The ViewStateUpdater receives the three top sections and, as a separate argument, the loop
 * settings group.
 */
package app.editor6;

import app.action2.PurchaseAction;
import app.advice.DefaultLabelFactory;
import app.advice.LabelLayout;
import app.advice.LabelWidget;
import app.advice.SliderRenderer;
import app.crash.Diagnostics;
import app.editor2.ViewStateUpdater;
import app.editor5.ContentType;
import app.editor5.ImageEditor;
import app.format.ScaleFormat;
import app.frames.LayerManager;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.model4.AlignedWidget;
import app.model4.InsetWidget;
import app.scale.ScaleMode;
import app.skin.AbstractStyleParser;
import app.tasks2.ActionRunner;
import app.ui13.GameBase;
import app.ui8.ListMenu;
import app.ui8.SimpleToggle;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class SettingsPanel extends ViewBase {
   public static final LayoutParams TYPE_TAG = new LayoutParams(8);
   /**
    * The editor the controls work on; this constructor never assigns it.
    */
   public ImageEditor panel;
   public final InsetWidget root;

   public SettingsPanel(IconLinkResolver resolver) {
      super(resolver);
      LabelLayout formatLayout = ((AbstractStyleParser) Diagnostics.currentGame).createLabelLayout();
      // The format menu is sized from ContentType.VALUES, not ScaleMode.VALUES, yet its entries
      // come from ScaleMode.VALUES below.
      int formatCount = ContentType.VALUES.length;
      // The last SelectionSyncItem argument differs per menu: 1 format, 2 type, 3 granularity, 0
      // loops.
      ListMenu formatMenu = new SelectionSyncItem(this, formatLayout, formatCount, 1);

      for(int i = 0; i < ScaleMode.VALUES.length; ++i) {
         // Entry i carries the text of ScaleMode.VALUES[i], so list positions follow that enum
         // order.
         formatMenu.addItem(ScaleMode.VALUES[i].toString(), null, null);
      }

      // PurchaseAction codes per menu: 13 format, 14 type, 15 granularity, 12 loops.
      formatMenu.listener = new PurchaseAction(this, formatMenu, 13);
      LabelLayout typeLayout = ((AbstractStyleParser) Diagnostics.currentGame).createLabelLayout();
      int typeCount = ContentType.VALUES.length;
      ListMenu typeMenu = new SelectionSyncItem(this, typeLayout, typeCount, 2);

      for(int i = 0; i < ContentType.VALUES.length; ++i) {
         typeMenu.addItem(ContentType.VALUES[i].toString(), null, null);
      }

      typeMenu.listener = new PurchaseAction(this, typeMenu, 14);
      LabelLayout granularityLayout = ((AbstractStyleParser) Diagnostics.currentGame).createLabelLayout();
      // Granularity and loops use the SelectionSyncItem constructor that takes no count.
      ListMenu granularityMenu = new SelectionSyncItem(this, granularityLayout, 3);

      // one entry for each of the first 11 step sizes, shown in seconds
      for(int i = 0; i < 11; ++i) {
         // LayerManager.STEP_SIZES must hold at least 11 entries, or this loop throws
         // ArrayIndexOutOfBoundsException.
         int stepSize = LayerManager.STEP_SIZES[i];
         StringBuilder builder = new StringBuilder();
         // Each step size is formatted by ScaleFormat.PLAIN with a scale of 1000, then followed by
         // "s".
         granularityMenu.addItem(builder.append(ScaleFormat.PLAIN.formatScaled(stepSize, 1000L)).append("s").toString(), null, null);
      }

      granularityMenu.listener = new PurchaseAction(this, granularityMenu, 15);
      AbstractStyleParser style = (AbstractStyleParser) Diagnostics.currentGame;
      SliderRenderer sliderRenderer = Strings.createSliderRenderer(style, style);
      // The duration row pairs this toggle (AudioEnabledState mode 2) with a value label
      // (ValueLabelItem mode 2).
      SimpleToggle durationToggle = new AudioEnabledState(this, sliderRenderer, 2);
      // Duration toggle changes go through an ActionRunner with code 9.
      durationToggle.listener = new ActionRunner((ViewBase) this, (Object) durationToggle, 9);
      LabelWidget durationWidget = ((AbstractStyleParser) Diagnostics.currentGame).createLabelWidget();
      ValueLabelItem durationLabel = new ValueLabelItem(this, durationWidget, 2);
      // TimeFrameUpdater modes are 0 for duration, 1 for the first offset and 2 for the second,
      // while the ValueLabelItem modes for the same labels are 2, 0 and 1.
      durationLabel.listener = new TimeFrameUpdater(this, durationLabel, 0);
      LabelLayout loopsLayout = ((AbstractStyleParser) Diagnostics.currentGame).createLabelLayout();
      ListMenu loopsMenu = new SelectionSyncItem(this, loopsLayout, 0);

      // Entries 1x to 10x fill indices 0 to 9 and "forever" takes index 10; for example, index 2
      // reads 3x.
      for(int i = 1; i <= 10; ++i) {
         loopsMenu.addItem(i + "x", null, null);
      }

      loopsMenu.addItem(GameBase.translate("forever[i18n]: forever"), null, null);
      loopsMenu.listener = new PurchaseAction(this, loopsMenu, 12);
      LabelWidget firstOffsetWidget = ((AbstractStyleParser) Diagnostics.currentGame).createLabelWidget();
      ValueLabelItem firstOffsetLabel = new ValueLabelItem(this, firstOffsetWidget, 0);
      firstOffsetLabel.listener = new TimeFrameUpdater(this, firstOffsetLabel, 1);
      LabelWidget secondOffsetWidget = ((AbstractStyleParser) Diagnostics.currentGame).createLabelWidget();
      ValueLabelItem secondOffsetLabel = new ValueLabelItem(this, secondOffsetWidget, 1);
      secondOffsetLabel.listener = new TimeFrameUpdater(this, secondOffsetLabel, 2);

      DefaultLabelFactory loopsFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
      // Each title is translated twice: first the key, then the translated text with ": "
      // appended.
      String loopsText = GameBase.translate(GameBase.translate("Loops[i18n]: Loops") + ": ");
      Element[] loopsRow = new Element[]{GameBase.leftMiddle(GameBase.tintedLabel(-2130706433, new TextLabel(loopsFactory, loopsText))), GameBase.labelledRow(150, loopsMenu)};
      // Every row is a two-element GameSettingsMenu: the left-middle tinted title, then the
      // control in a 150 labelled row.
      GameSettingsMenu loopsSection = new GameSettingsMenu("-.", loopsRow, 0);

      DefaultLabelFactory offsetFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
      String offsetText = GameBase.translate(GameBase.translate("LoopOffset[i18n]: Loop Offset") + ": ");
      AlignedWidget offsetTitle = GameBase.leftMiddle(GameBase.tintedLabel(-2130706433, new TextLabel(offsetFactory, offsetText)));
      Element[] offsetLabels = new Element[]{firstOffsetLabel, secondOffsetLabel};
      // Both offset labels share one nested GameSettingsMenu inside the row's 150 labelled row.
      Element[] offsetRow = new Element[]{offsetTitle, GameBase.labelledRow(150, new GameSettingsMenu("--", offsetLabels, 0))};
      GameSettingsMenu offsetSection = new GameSettingsMenu("-.", offsetRow, 0);

      DefaultLabelFactory granularityFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
      String granularityText = GameBase.translate(GameBase.translate("Granularity[i18n]: Granularity") + ": ");
      Element[] granularityRow = new Element[]{GameBase.leftMiddle(GameBase.tintedLabel(-2130706433, new TextLabel(granularityFactory, granularityText))), GameBase.labelledRow(150, granularityMenu)};
      GameSettingsMenu granularitySection = new GameSettingsMenu("-.", granularityRow, 0);

      DefaultLabelFactory durationFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
      String durationText = GameBase.translate(GameBase.translate("Duration[i18n]: Duration") + ": ");
      AlignedWidget durationTitle = GameBase.leftMiddle(GameBase.tintedLabel(-2130706433, new TextLabel(durationFactory, durationText)));
      Element[] durationControls = new Element[]{durationToggle, durationLabel};
      Element[] durationRow = new Element[]{durationTitle, GameBase.labelledRow(150, new GameSettingsMenu(".-", durationControls, 0))};
      // Loop group order: loop count, loop offset, granularity, duration.
      Element[] loopSections = new Element[]{loopsSection, offsetSection, granularitySection, new GameSettingsMenu("-.", durationRow, 0)};
      GameSettingsMenu loopSettings = new GameSettingsMenu("....", loopSections, 1);

      DefaultLabelFactory formatFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
      String formatText = GameBase.translate(GameBase.translate("Format[i18n]: Format") + ": ");
      Element[] formatRow = new Element[]{GameBase.leftMiddle(GameBase.tintedLabel(-2130706433, new TextLabel(formatFactory, formatText))), GameBase.labelledRow(150, formatMenu)};
      GameSettingsMenu formatSection = new GameSettingsMenu("-.", formatRow, 0);

      DefaultLabelFactory typeFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
      String typeText = GameBase.translate(GameBase.translate("Type[i18n]: Type") + ": ");
      Element[] typeRow = new Element[]{GameBase.leftMiddle(GameBase.tintedLabel(-2130706433, new TextLabel(typeFactory, typeText))), GameBase.labelledRow(150, typeMenu)};
      // Top-level order: format row, type row, then the loop settings group.
      Element[] sections = new Element[]{formatSection, new GameSettingsMenu("-.", typeRow, 0), loopSettings};
      // loopSettings is both the last element of sections and a separate ViewStateUpdater
      // argument.
      this.root = GameBase.withPadding(8, new ViewStateUpdater(this, sections, loopSettings));
   }

   @Override
   public final Element getTarget() {
      return this.root;
   }
}
