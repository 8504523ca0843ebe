/*
 * Lays out an item row: a target-info panel on one side and, next to it, a swap row holding a
 * title over a smaller detail line. Only titleLabel is kept as a field, so the title is the one
 * text a caller can set later. getTarget exposes the gauge view root.
 */
package app.game.ui;

import app.calendar.ComponentFactory;
import app.client.DownloadQueue;
import app.editor3.SwapRow;
import app.font.ScaledFont;
import app.gameui.GameSettingsMenu;
import app.hud3.GaugeView;
import app.layout2.HorizontalFit;
import app.layout2.Orientation;
import app.layout2.VerticalFit;
import app.model4.AlignedWidget;
import app.ui13.GameBase;
import app.widget.TextWidget;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class InventoryPanel extends ViewBase<GaugeView> {
   public static final ComponentFactory TYPE = new ComponentFactory(23);
   public final ItemListPanelController itemPanel;
   public final TextWidget titleLabel;
   public final GaugeView root;

   public InventoryPanel(IconLinkResolver resolver, DownloadQueue queue) {
      super(resolver);
      // The info panel comes from the resolver, and its controller is given no GameController, so
      // its name row is set up with null.
      this.itemPanel = new ItemListPanelController((TargetInfoPanel)resolver.getIcon(TargetInfoPanel.TYPE), null);
      ComponentFactory toolbarType = ToolbarView.FACTORY;
      this.titleLabel = new TextWidget((ToolbarView)resolver.getIcon(toolbarType), 2);
      TextWidget detailLabel = new TextWidget((ToolbarView)resolver.getIcon(toolbarType), 2);
      // The detail text uses the current font scaled to width 10.
      detailLabel.setColor(ScaledFont.ofWidth(detailLabel.getColor(), 10.0F));
      HorizontalFit horizontalFit = HorizontalFit.LEFT;
      VerticalFit verticalFit = VerticalFit.TOP;
      AlignedWidget content = new SwapRow(this, queue);
      Element[] rows = {GameBase.fillX(GameBase.wrap(this.titleLabel)), GameBase.spacer(1), GameBase.fillX(GameBase.wrap(detailLabel))};
      content.setSingleChild(new GameSettingsMenu("...", rows, 1));
      Orientation orientation = Orientation.HORIZONTAL;
      this.root = new GaugeView(this);
      this.root.addChild(this.itemPanel, true);
      // The text block is clamped to 85 wide and shifted by -6. It is added with false, while the
      // item panel was added with true.
      this.root.addChild(GameBase.offset(-6, GameBase.clampWidth(85, content)), false);
   }

   @Override
   public final Element getTarget() {
      return this.root;
   }
}
