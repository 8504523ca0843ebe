/*
 * Lays out a target row: a name row built on a ShapeView, a text column with primary text beside
 * two account labels, and a divider button that starts hidden. setTargets keeps the account labels
 * in step with the primary and secondary accounts. ItemListPanelController drives the rest through
 * the public fields.
 */
package app.game.ui;

import app.account.Account;
import app.calendar.ComponentFactory;
import app.checkout.GameFormController;
import app.client.DownloadQueue;
import app.game.ui.ChoicePanel;
import app.font.ScaledFont;
import app.gameui.GameSettingsMenu;
import app.layout2.Orientation;
import app.model4.AlignedWidget;
import app.ui.state.Visibility;
import app.ui13.GameBase;
import app.widget.TextWidget;
import icons.IconLinkResolver;
import icons.ViewBase;
import text.markup.StringUtils;
import widget.Element;

public final class TargetInfoPanel extends ViewBase<ChoicePanel> {
   public static final ComponentFactory TYPE = new ComponentFactory(22);
   public final GameFormController nameRow;
   public final TextWidget primaryText;
   public final TextWidget primaryLabel;
   public final TextWidget secondaryLabel;
   public final ChoicePanel root;
   public final GameFormController divider;
   public Account primaryTarget;
   public Account secondaryTarget;
   /** Holds the details section (an InfoSection) whose content is the card listing the panel's entries. */
   public final app.asset.Holder content = new app.asset.Holder();

   public TargetInfoPanel(IconLinkResolver resolver, DownloadQueue queue) {
      super(resolver);
      // The name row gets no controller here; ItemListPanelController applies its entry
      // afterwards.
      this.nameRow = new GameFormController((ShapeView)resolver.getIcon(ShapeView.FACTORY), null);
      ComponentFactory toolbarType = ToolbarView.FACTORY;
      this.primaryText = new TextWidget((ToolbarView)resolver.getIcon(toolbarType), 2);
      this.primaryLabel = new TextWidget((ToolbarView)resolver.getIcon(toolbarType), 2);
      this.primaryLabel.setColor(ScaledFont.ofWidth(this.primaryLabel.getColor(), 10.0F));
      this.secondaryLabel = new TextWidget((ToolbarView)resolver.getIcon(toolbarType), 2);
      this.secondaryLabel.setColor(ScaledFont.ofWidth(this.secondaryLabel.getColor(), 10.0F));
      // The divider is a StyledTextPanel button, hidden until a selection makes it visible.
      this.divider = new GameFormController((StyledTextPanel)resolver.getIcon(StyledTextPanel.TYPE));
      this.divider.setVisibility(Visibility.INVISIBLE_GONE);
      Orientation orientation = Orientation.HORIZONTAL;
      this.root = new ChoicePanel(this, queue);
      this.root.addChild(this.nameRow, false);
      AlignedWidget text = GameBase.leftTop(GameBase.wrap(this.primaryText));
      // The primary and secondary labels get different tints and sit together in one sub-menu
      // beside the primary text.
      Element[] labels = {GameBase.tinted(-1426063361, this.primaryLabel), GameBase.tinted(1627389951, GameBase.wrap(this.secondaryLabel))};
      Element[] columns = {text, GameBase.leftTop(new GameSettingsMenu(".-", labels, 0))};
      // Only this text column is added with true; the name row comes before it and the divider
      // after.
      this.root.addChild(GameBase.fillXMiddle(new GameSettingsMenu("..", columns, 1)), true);
      this.root.addChild(this.divider, false);
      info.InfoSection section = new info.InfoSection();
      section.content.value = new info.InfoCard();
      this.content.value = section;
   }

   @Override
   public final Element getTarget() {
      return this.root;
   }

   public final void setTargets(Account primary, Account secondary) {
      // Accounts are compared by reference, so labels are rewritten only when either account
      // object changes. Passing the same pair again does nothing.
      if (primary != this.primaryTarget || secondary != this.secondaryTarget) {
         this.primaryTarget = primary;
         this.secondaryTarget = secondary;
         // Each title is passed to truncateWithEllipsis with a limit of 20. The secondary one gets
         // a leading space and @, and a null account clears its label.
         this.primaryLabel.setText(primary != null ? StringUtils.truncateWithEllipsis(20, primary.getLocalizedTitle()) : null);
         this.secondaryLabel.setText(secondary != null ? " @" + StringUtils.truncateWithEllipsis(20, secondary.getLocalizedTitle()) : null);
      }
   }
}
