/*
 * Assembles the balloon editing panel as a view: a drag track, a one-pixel separator and a row of
 * controls, each 282 wide, stacked in a framed section whose padded result becomes root. The track
 * is a TrackDragHandler bound to this panel, and it reads editor and selectedClip on every render
 * and pointer event, so both fields must be set before the track can draw or edit a clip. The
 * remove and update buttons and the enable toggle each get their tooltip text through a
 * DelayedHoverPane.
 */
package app.editor6;

import app.action2.PurchaseAction;
import app.advice.DefaultLabelFactory;
import app.advice.TooltipRenderer;
import balloon.Balloon;
import app.crash.Diagnostics;
import app.editor5.ImageEditor;
import app.skin.AbstractStyleParser;
import app.gui.column.Strings;
import app.menu.FramedSection;
import app.model4.AlignedWidget;
import app.model4.InsetWidget;
import app.gameui.GameSettingsMenu;
import app.awards.ScreenController;
import app.ui12.LayoutCells;
import app.ui13.GameBase;
import app.ui8.DelayedHoverPane;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class BalloonPanel extends ViewBase {
   public static final ControlFactory FACTORY = new ControlFactory(1);
   public final InsetWidget root;
   /**
    * The constructor sets neither editor nor selectedClip. The track draws nothing while
    * selectedClip is null, and it relies on editor for every conversion between positions and
    * pixels.
    */
   public ImageEditor editor;
   public Balloon selectedClip;

   public BalloonPanel(IconLinkResolver resolver, LayoutCells cells) {
      super(resolver);
      ControlFactory style;
      // style is assigned inside this call and reused for the update button, so both buttons take
      // their icon from the same default style.
      ScreenController removeButton = new ScreenController((StyledPanel)resolver.getIcon(style = StyledPanel.defaultStyle));
      removeButton.setValue(cells.cell9);
      removeButton.callback = new BalloonAction(this, 0);
      ScreenController updateButton = new ScreenController((StyledPanel)resolver.getIcon(style));
      updateButton.setValue(cells.cell5);
      updateButton.callback = new BalloonAction(this, 1);
      String noText = Strings.join("noText[i18n]: no text", ">", new StringBuilder("<"));
      DefaultLabelFactory labelFactory = ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory();
      TextBinding textBinding = new TextBinding(this, labelFactory, noText);
      CheckBinding enableToggle = new CheckBinding(this, (PaletteGraph)resolver.getIcon(PaletteGraph.KEY), 1);
      enableToggle.applyTheme(cells.cell10);
      enableToggle.onChange = new PurchaseAction(this, enableToggle, 7);
      InsetWidget track = GameBase.sizedWidth(282, new TrackDragHandler(this));
      AlignedWidget separator = GameBase.fillYLeft(GameBase.fixedWidth(282, GameBase.padding(GameBase.colorFill(-14671840), 0, 0, 1, 1)));
      AbstractStyleParser game = (AbstractStyleParser)Diagnostics.currentGame;
      TooltipRenderer removeTooltip = Strings.createTooltip(game, game);
      String removeText = GameBase.translate("RemoveBalloonETC[i18n]: Remove the balloon.");
      DelayedHoverPane removeWidget = new DelayedHoverPane(removeTooltip, removeButton, removeText);
      // The text cell is sized from the binding's item count, so its width follows what the
      // binding reports at construction time.
      InsetWidget textWidget = GameBase.padding(GameBase.leftMiddle(GameBase.colorBackground(-2130706433, GameBase.wrap(textBinding.getItemCount(), textBinding))), 5, 5, 0, 0);
      // The current game is read again before each tooltip, so every tooltip is built from
      // whichever game is current at that moment.
      game = (AbstractStyleParser)Diagnostics.currentGame;
      TooltipRenderer updateTooltip = Strings.createTooltip(game, game);
      String updateText = GameBase.translate("UpdateBalloonETC[i18n]: Update the balloon.");
      DelayedHoverPane updateWidget = new DelayedHoverPane(updateTooltip, updateButton, updateText);
      game = (AbstractStyleParser)Diagnostics.currentGame;
      TooltipRenderer enableTooltip = Strings.createTooltip(game, game);
      String enableText = GameBase.translate("EnableOrDisableBalloonETC[i18n]: Enable or disable the balloon.");
      // Five entries in order: the remove button, the text cell, the update button, the enable
      // toggle and a spacer of 1.
      Element[] controls = new Element[]{removeWidget, textWidget, updateWidget, new DelayedHoverPane(enableTooltip, enableToggle, enableText), GameBase.verticalSpacer(1)};
      Element[] rows = new Element[]{track, separator, GameBase.fillYLeft(GameBase.fixedWidth(282, new GameSettingsMenu(".-...", controls, 0)))};
      this.root = GameBase.padding(new FramedSection(rows, 2), 0, 0, -1, -1);
   }

   /**
    * Returns the root built once in the constructor, so every call hands back the same element
    * tree.
    */
   @Override
   public final Element getTarget() {
      return this.root;
   }
}
