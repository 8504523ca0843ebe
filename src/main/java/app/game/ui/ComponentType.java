/*
 * Maps an integer type id to one shared factory constant of a panel or screen class. Each concrete
 * factory subclass only has to build its view in create, while getType comes from here. The id is
 * fixed at construction and the switch is final, so no subclass can change the mapping.
 */
package app.game.ui;

import app.awards.AwardsScreen;
import app.awards.GameListScreen;
import app.awards.PanelScreen;
import app.callback4.PostCellBase;
import app.callback4.WallPanel;
import app.editor.AbstractFontRenderer;
import app.room.GameTypeSelector;
import app.ui.social.CommunityScreen;
import app.ui12.BasePanel;
import app.ui12.CampaignListDialog;
import app.ui12.GameDetailsView;
import app.ui12.GameEditorScreen;
import app.ui12.GameInfoScreen2;
import app.ui12.GameRoundView;
import app.ui12.GameScreen;
import app.ui12.PendingScreen;
import app.ui12.ScoreScreen;
import app.ui12.TaskScreen;
import icons.IconFactory;

public abstract class ComponentType implements IconFactory {
   /**
    * This is the switch key for getType, not the number each panel passes to its own
    * ComponentFactory. For example, TargetInfoPanel.TYPE is built with 22 yet is reached through
    * id 7.
    */
   public final int typeId;

   public ComponentType(int typeId) {
      this.typeId = typeId;
   }

   @Override
   public final AbstractFontRenderer getType() {
      // Ids 0 to 28 each pick one constant. Every other id, including 29 and negatives, falls to
      // GameInfoScreen2.FACTORY, so an unexpected id still returns a value instead of failing.
      // Example: id 11 returns SaveLoadPanel.TYPE.
      switch (this.typeId) {
         case 0:
            return StyledTextPanel.TYPE;
         case 1:
            return MinimapPanel.TYPE;
         case 2:
            return BadgeModel.POOL;
         case 3:
            return ThumbnailPanel.POOL;
         case 4:
            return TitlePanel.POOL;
         case 5:
            return ToolbarView.FACTORY;
         case 6:
            return PanelView.FACTORY;
         case 7:
            return TargetInfoPanel.TYPE;
         case 8:
            return InventoryPanel.TYPE;
         case 9:
            return ListPanel.TYPE;
         case 10:
            return SettingsPanel.TYPE;
         case 11:
            return SaveLoadPanel.TYPE;
         case 12:
            return CaptionPanel.POOL;
         case 13:
            return PostCellBase.typeTag;
         case 14:
            return WallPanel.wallTypeTag;
         case 15:
            return GameTypeSelector.FACTORY;
         case 16:
            return CommunityScreen.STYLE;
         case 17:
            return AwardsScreen.KEY;
         case 18:
            return PanelScreen.FACTORY;
         case 19:
            return GameListScreen.FACTORY;
         case 20:
            return ScoreScreen.CREATOR;
         case 21:
            return TaskScreen.FACTORY;
         case 22:
            return PendingScreen.FACTORY;
         case 23:
            return CampaignListDialog.LIST_STYLE;
         case 24:
            return GameDetailsView.DEFAULT_SPACING;
         case 25:
            return GameEditorScreen.TYPE;
         case 26:
            return GameScreen.SCREEN_FACTORY;
         case 27:
            return GameRoundView.FACTORY;
         case 28:
            return BasePanel.FACTORY;
         default:
            return GameInfoScreen2.FACTORY;
      }
   }
}
