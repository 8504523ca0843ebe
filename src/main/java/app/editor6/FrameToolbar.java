/*
 * Builds a toolbar view for an ImageEditor. It holds an add button, a label with the editor's file
 * name, and split, merge and delete buttons, each button wrapped in a hover pane with a translated
 * tooltip. All four buttons are ScreenControllers built on StyledPanels from the resolver and take
 * their values from layout cells. Add reports through a PurchaseAction with code 9. Split, merge
 * and delete are EnabledStateItem2 instances with modes 0, 1 and 2, and they report through
 * ToolbarActions with the same modes. The layout sits in a PanelBackground that getTarget returns.
 */
package app.editor6;

import app.action2.PurchaseAction;
import app.advice.DefaultLabelFactory;
import app.advice.TooltipRenderer;
import app.awards.ScreenController;
import app.crash.Diagnostics;
import app.editor5.ImageEditor;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.model4.AlignedWidget;
import app.model4.FixedSizeView;
import app.skin.AbstractStyleParser;
import app.ui12.LayoutCells;
import app.ui13.GameBase;
import app.ui8.DelayedHoverPane;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class FrameToolbar extends ViewBase {
   public static final LayoutParams TOOLBAR_TAG = new LayoutParams(4);
   /**
    * The editor whose path the file label shows; this constructor never assigns it.
    */
   public ImageEditor view;
   public final PanelBackground root;

   public FrameToolbar(IconLinkResolver resolver, LayoutCells cells) {
      super(resolver);
      LayoutParams screenKey = StyledPanel.defaultStyle;
      // All four buttons use the same StyledPanel from the resolver under StyledPanel.defaultStyle, which
      // must be present.
      ScreenController addController = new ScreenController((StyledPanel)resolver.getIcon(screenKey));
      // The add button takes cell15; split, merge and delete take cell11, cell12 and cell14.
      addController.setValue(cells.cell15);
      addController.callback = new PurchaseAction(this, addController, 9);
      // The no-file placeholder is handed to TextBinding twice: as its initial text and as the
      // text it restores while the editor path is null.
      String noFileText = Strings.joinWith("noFile[i18n]: no file", ">", new StringBuilder("<"));
      DefaultLabelFactory labelFactory = ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory();
      TextLabel fileLabel = new TextBinding(this, labelFactory, noFileText, noFileText);
      // The touch handler is placed after the button menu in the panel's content.
      ClipTouchHandler touchHandler = new ClipTouchHandler(this);
      ScreenController splitController = new EnabledStateItem2(this, (StyledPanel)resolver.getIcon(screenKey), 0);
      splitController.setValue(cells.cell11);
      splitController.callback = new ToolbarAction(this, 0);
      ScreenController mergeController = new EnabledStateItem2(this, (StyledPanel)resolver.getIcon(screenKey), 1);
      mergeController.setValue(cells.cell12);
      mergeController.callback = new ToolbarAction(this, 1);
      ScreenController deleteController = new EnabledStateItem2(this, (StyledPanel)resolver.getIcon(screenKey), 2);
      deleteController.setValue(cells.cell14);
      deleteController.callback = new ToolbarAction(this, 2);
      // Each tooltip renderer comes from the current game's style parser, passed as both
      // arguments; a new one is made for every button.
      AbstractStyleParser addStyle = (AbstractStyleParser)Diagnostics.currentGame;
      TooltipRenderer addRenderer = Strings.createTooltipRenderer(addStyle, addStyle);
      String addTip = GameBase.translate("AddANewEffectETC[i18n]: Add a new effect.");
      DelayedHoverPane addPane = new DelayedHoverPane(addRenderer, addController, addTip);
      FixedSizeView topSpacer = GameBase.verticalSpacer(8);
      // The file row is left-middle aligned, tinted with the same colour constant the settings
      // labels use, and wrapped with a counter taken from the label's item count.
      AlignedWidget fileRow = GameBase.leftMiddle(GameBase.tintedLabel(-2130706433, GameBase.withCounter(fileLabel.getItemCount(), fileLabel)));
      AbstractStyleParser splitStyle = (AbstractStyleParser)Diagnostics.currentGame;
      TooltipRenderer splitRenderer = Strings.createTooltipRenderer(splitStyle, splitStyle);
      String splitTip = GameBase.translate("SplitIntoSeparateFramesETC[i18n]: Split into separate frames.");
      DelayedHoverPane splitPane = new DelayedHoverPane(splitRenderer, splitController, splitTip);
      AbstractStyleParser mergeStyle = (AbstractStyleParser)Diagnostics.currentGame;
      TooltipRenderer mergeRenderer = Strings.createTooltipRenderer(mergeStyle, mergeStyle);
      String mergeTip = GameBase.translate("MergeIntoASingleFramesETC[i18n]: Merge into a single frame.");
      DelayedHoverPane mergePane = new DelayedHoverPane(mergeRenderer, mergeController, mergeTip);
      FixedSizeView middleSpacer = GameBase.verticalSpacer(28);
      AbstractStyleParser deleteStyle = (AbstractStyleParser)Diagnostics.currentGame;
      TooltipRenderer deleteRenderer = Strings.createTooltipRenderer(deleteStyle, deleteStyle);
      String deleteTip = GameBase.translate("DeleteTheSelectedFramesETC[i18n]: Delete the selected frames.");
      // Display order: add, an 8 spacer, the file row, split, merge, a 28 spacer, delete, then a 1
      // spacer.
      Element[] buttons = new Element[]{addPane, topSpacer, fileRow, splitPane, mergePane, middleSpacer, new DelayedHoverPane(deleteRenderer, deleteController, deleteTip), GameBase.verticalSpacer(1)};
      // The button menu goes into a labelledRow with 310, and the touch handler follows it in the
      // panel content.
      Element[] content = new Element[]{GameBase.labelledRow(310, new GameSettingsMenu("..-.....", buttons, 0)), touchHandler};
      this.root = new PanelBackground(".-", content, 1);
   }

   @Override
   public final Element getTarget() {
      return this.root;
   }
}
