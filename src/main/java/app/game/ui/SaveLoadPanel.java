/*
 * Lays out a save or load row in a choice panel: a styled header button, a gap of 5, then a title
 * above a tinted list label that fills the rest. getTarget returns that choice panel, and
 * selectedIndex starts at -1 and is not changed here.
 */
package app.game.ui;

import app.calendar.ComponentFactory;
import app.checkout.GameFormController;
import app.client.DownloadQueue;
import app.game.ui.ChoicePanel;
import app.font.ScaledFont;
import app.gameui.GameSettingsMenu;
import app.layout2.Orientation;
import app.ui13.GameBase;
import app.widget.TextWidget;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class SaveLoadPanel extends ViewBase<ChoicePanel> {
   public static final ComponentFactory TYPE = new ComponentFactory(26);
   public final GameFormController header;
   public final TextWidget titleLabel;
   public final TextWidget listLabel;
   public final ChoicePanel root;
   public int selectedIndex = -1;

   public SaveLoadPanel(IconLinkResolver resolver, DownloadQueue queue) {
      super(resolver);
      this.header = new GameFormController((StyledTextPanel)resolver.getIcon(StyledTextPanel.TYPE));
      ComponentFactory toolbarType = ToolbarView.FACTORY;
      this.titleLabel = new TextWidget((ToolbarView)resolver.getIcon(toolbarType), 2);
      this.listLabel = new TextWidget((ToolbarView)resolver.getIcon(toolbarType), 2);
      this.listLabel.setColor(ScaledFont.ofWidth(this.listLabel.getColor(), 10.0F));
      Orientation orientation = Orientation.HORIZONTAL;
      this.root = new ChoicePanel(this, queue);
      // Children go in as header, gap, then text column, and only the text column is added with
      // true.
      this.root.addChild(this.header, false);
      this.root.addChild(GameBase.gap(5), false);
      Element[] columns = {
         GameBase.leftTop(GameBase.wrap(this.titleLabel)),
         GameBase.leftTop(GameBase.tinted(-1426063361, GameBase.wrap(this.listLabel)))
      };
      // The column is filled across and middle-aligned; the list label uses the smaller width-10
      // font and a tint.
      this.root.addChild(GameBase.fillXMiddle(new GameSettingsMenu("..", columns, 1)), true);
   }

   @Override
   public final Element getTarget() {
      return this.root;
   }
}
