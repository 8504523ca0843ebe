/*
 * Lays out a list row shaped like the inventory row. Its title is clamped to 35 wide, clipped,
 * drawn with tint settings marked visible, and sits over a smaller list label. The target-info
 * panel and the text block share a gauge view root, which getTarget returns; scrollOffset and
 * owner hold state for callers and are not touched here.
 */
package app.game.ui;

import app.calendar.ComponentFactory;
import app.client.DownloadQueue;
import app.editor3.SwapRow;
import app.font.FontMetrics;
import app.font.ScaledFont;
import app.font.ScopedStateNode;
import app.font.TintSettings;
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

public final class ListPanel extends ViewBase<GaugeView> {
   public static final ComponentFactory TYPE = new ComponentFactory(24);
   public final ItemListPanelController itemPanel;
   public final TextWidget titleLabel;
   public final TextWidget listLabel;
   public final GaugeView root;
   public int scrollOffset;
   /** The player whose list this is; see Owner. */
   public final Owner owner = new Owner();

   public ListPanel(IconLinkResolver resolver, DownloadQueue queue) {
      super(resolver);
      this.itemPanel = new ItemListPanelController((TargetInfoPanel)resolver.getIcon(TargetInfoPanel.TYPE), null);
      ComponentFactory toolbarType = ToolbarView.FACTORY;
      this.titleLabel = new TextWidget((ToolbarView)resolver.getIcon(toolbarType), 2);
      FontMetrics metrics = this.titleLabel.getColor();
      TintSettings settings = TintSettings.createDefault();
      settings.visible = true;
      // The title keeps its current metrics, wrapped with a default tint whose visible flag is
      // set, instead of being rescaled.
      this.titleLabel.setColor(ScopedStateNode.withState(metrics, settings));
      this.listLabel = new TextWidget((ToolbarView)resolver.getIcon(toolbarType), 2);
      this.listLabel.setColor(ScaledFont.ofWidth(this.listLabel.getColor(), 10.0F));
      this.listLabel.resetColor();
      HorizontalFit horizontalFit = HorizontalFit.LEFT;
      VerticalFit verticalFit = VerticalFit.TOP;
      AlignedWidget content = new SwapRow(this, queue);
      Element[] rows = {
         GameBase.leftTop(GameBase.clampWidth(35, GameBase.clipped(GameBase.wrap(this.titleLabel)))),
         GameBase.spacer(1),
         GameBase.fillX(GameBase.wrap(this.listLabel))
      };
      content.setSingleChild(new GameSettingsMenu("...", rows, 1));
      Orientation orientation = Orientation.HORIZONTAL;
      this.root = new GaugeView(this);
      this.root.addChild(this.itemPanel, true);
      // As in the inventory row, the text block is clamped to 85 wide and shifted by -6 beside the
      // info panel.
      this.root.addChild(GameBase.offset(-6, GameBase.clampWidth(85, content)), false);
   }

   @Override
   public final Element getTarget() {
      return this.root;
   }
}
