/*
 * Builds a dialog for choosing a campaign's prequel and sequel, made of two parallel sections,
 * each with a selection list, a reset button, a name label, a map label and a hint. The reset
 * buttons report through DeferredAction with index 0 for the prequel and 1 for the sequel, and the
 * Apply and Cancel buttons through a DispatchListener of kind 19. setPrequel and setSequel store
 * the chosen pack, enable the matching reset button only when a pack is set, and fill the labels
 * from the provider's MapStore. For that reason provider must be assigned before either setter
 * gets a non-null pack.
 */
package app.ui12;

import app.gui.column.ColumnEntry;
import app.gui.column.Strings;
import app.daemon.ComponentProvider;
import game.assets.Deck;
import app.crash.Diagnostics;
import dialogs.ButtonDialog;
import app.gameui.GameSettingsMenu;
import icons.IconLinkResolver;
import icons.ViewBase;
import app.model4.FixedSizeLayout;
import app.model4.LinearLayout;
import app.model4.InsetWidget;
import app.model4.Spacer;
import listeners.DispatchListener;
import app.modpack.PackLocator;
import packs.PackEntry;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;
import app.client.MapStore;
import app.layout.ReaderOverlay;
import app.ui13.GameBase;
import widget.Element;
import widget.Widget;
import app.ui8.Button;
import app.ui8.ListMenu;
import app.ui8.TextLabel;
import app.ui8.TypedLabel;

public final class PrequelSequelDialog
   extends ViewBase
{
   public static final ViewType VIEW_TYPE = new ViewType(16);
   public ComponentProvider provider;
   public PackLocator prequelPack;
   public PackLocator sequelPack;
   public app.bundles.ui.CampaignListener callback;
   public final ListMenu resetList;
   public final Button prequelReset;
   public final TextLabel prequelLabel;
   public final TextLabel prequelInfo;
   public final ListMenu sequelList;
   public final Button sequelReset;
   public final TextLabel sequelLabel;
   public final TextLabel sequelInfo;
   public final ButtonDialog listMenu;
   
   
   public PrequelSequelDialog(IconLinkResolver context)
   {
      super(context);
      
      // One vertical box with spacing 16 holds both sections, with a separator between them.
      final LinearLayout layout = GameBase.verticalBox(16);
      
      // Prequel section
      this.resetList = new ListMenu(100);
      // The list label is initialised before the list is placed in the layout.
      this.resetList.initLabel();
      
      final String Reset = GameBase.translate("Reset[i18n]: Reset");
      
      this.prequelReset = new Button(Reset);
      // Index 0 marks the prequel reset; the sequel button uses 1, so the two stay distinct.
      this.prequelReset.stateListener = new DeferredAction(this, 0);
      this.prequelLabel = new TextLabel();
      this.prequelInfo = new TextLabel();
      
      final String prequelTitle = GameBase.translate("Prequel[i18n]: Prequel");
      // Builds the map caption with ": " appended after the translated text.
      final String prequelMapText = Strings.translateWithSuffix("Map[i18n]: Map", ": ", new StringBuilder());
      final Element[] prequelMapRow = { GameBase.withColor(-2130706433, new TextLabel(prequelMapText)), this.prequelInfo };
      // In each layout string the character count matches the element count: two for ".-", "..",
      // "-." and four for "...."; keep them matched when adding or removing elements.
      final GameSettingsMenu prequelMap = new GameSettingsMenu(".-", prequelMapRow, 0);
      final Spacer prequelGap = GameBase.spacer(8);
      final String prequelHint = GameBase.translate("SelectedPrequelETC[i18n]: Having a prequel is optional, i.e. if your campaign doesn't have one, then don't specify one.");
      final Element[] prequelDetails = { this.prequelLabel, prequelMap, prequelGap, GameBase.withColor(-2130706433, new TypedLabel(prequelHint)) };
      final GameSettingsMenu prequelColumn = new GameSettingsMenu("....", prequelDetails, 1);
      // Both the list and the reset button are held at a fixed width of 140.
      final Element[] prequelControls = { new FixedSizeLayout(this.resetList, 140, 0), new FixedSizeLayout(this.prequelReset, 140, 0) };
      final Element[] prequelContent = { prequelColumn, new GameSettingsMenu("..", prequelControls, 1) };
      // Pads the section by 6, 6, 8 and 8 before it is wrapped in a titled column entry.
      final InsetWidget prequelPanel = GameBase.padded(new GameSettingsMenu("-.", prequelContent, 0), 6, 6, 8, 8);
      layout.addChild(new ColumnEntry(prequelPanel, prequelTitle), false);
      // The separator is added only after the prequel section, so it sits between the two.
      layout.addChild(GameBase.separator(), true);
      
      // Sequel section
      this.sequelList = new ListMenu(100);
      this.sequelList.initLabel();
      
      final String sequelResetText = GameBase.translate("Reset[i18n]: Reset");
      
      this.sequelReset = new Button(sequelResetText);
      // Index 1 marks the sequel reset.
      this.sequelReset.stateListener = new DeferredAction(this, 1);
      this.sequelLabel = new TextLabel();
      this.sequelInfo = new TextLabel();
      
      final String sequelTitle = GameBase.translate("Sequel[i18n]: Sequel");
      final String sequelMapText = Strings.translateWithSuffix("Map[i18n]: Map", ": ", new StringBuilder());
      final Element[] sequelMapRow = { GameBase.withColor(-2130706433, new TextLabel(sequelMapText)), this.sequelInfo };
      final GameSettingsMenu sequelMap = new GameSettingsMenu(".-", sequelMapRow, 0);
      final Spacer sequelGap = GameBase.spacer(8);
      final String sequelHint = GameBase.translate("SelectedSequelETC[i18n]: Having a sequel is optional, i.e. if your campaign doesn't have one, then don't specify one.");
      final Element[] sequelDetails = { this.sequelLabel, sequelMap, sequelGap, GameBase.withColor(-2130706433, new TypedLabel(sequelHint)) };
      final GameSettingsMenu sequelColumn = new GameSettingsMenu("....", sequelDetails, 1);
      final Element[] sequelControls = { new FixedSizeLayout(this.sequelList, 140, 0), new FixedSizeLayout(this.sequelReset, 140, 0) };
      final Element[] sequelContent = { sequelColumn, new GameSettingsMenu("..", sequelControls, 1) };
      final InsetWidget sequelPanel = GameBase.padded(new GameSettingsMenu("-.", sequelContent, 0), 6, 6, 8, 8);
      layout.addChild(new ColumnEntry(sequelPanel, sequelTitle), false);
      
      final AbstractStyleParser style = (AbstractStyleParser)Diagnostics.currentGame;
      // The dialog style comes from the current game, which must be an AbstractStyleParser.
      final ReaderOverlay dialogStyle = Strings.dialogStyle(style, style);
      this.listMenu = new ButtonDialog(dialogStyle);
      this.listMenu.title = GameBase.translate("EditPrequelAndSequel[i18n]: Edit Prequel & Sequel");
      // The content area is sized 430 by 300.
      this.listMenu.setContentView(GameBase.sized(layout, 430, 300));
      // Apply is item 0 and Cancel item 1; the dispatch listener depends on this order.
      this.listMenu.setItemTitles(new CharSequence[] { GameBase.translate("Apply[i18n]: Apply"), GameBase.translate("Cancel[i18n]: Cancel") });
      // Button presses go to a DispatchListener of kind 19 that holds this dialog.
      this.listMenu.listener = new DispatchListener(this, 19);
   }
   
   
   public final void setPrequel(PackLocator pack)
   {
      this.prequelPack = pack;
      // Reset can be used only while a prequel is set.
      this.prequelReset.setState(pack != null ? ButtonState.ENABLED : ButtonState.DISABLED);
      
      final TextLabel nameView = this.prequelLabel;
      final TextLabel infoView = this.prequelInfo;
      
      // With no pack, the name reads "no prequel" and the map reads "-".
      if(pack == null) {
         nameView.setText(GameBase.translate("noPrequel[i18n]: no prequel"));
         infoView.setText("-");
      } else {
         // Needs provider to be set; a locator not found in the MapStore takes the unavailable
         // branch.
         final PackEntry entry = ((MapStore)this.provider.cacheProvider).find(pack);
         
         if(entry != null) {
            final Deck deck = entry.pack;
            // The found pack's translated header name is shown in double quotes, and its
            // translated settings name appears in the map label.
            nameView.setText('\"' + GameBase.translate(deck.header.name) + '\"');
            infoView.setText(GameBase.translate(deck.settings.name));
         } else {
            nameView.setText(GameBase.translate("unavailable[i18n]: unavailable"));
            infoView.setText(pack.toString());
         }
         
         return;
      }
   }
   
   
   @Override
   public final void drawTo(Widget canvas, int w, int h)
   {
      // Centers the dialog on every draw.
      canvas.placeCentered(this.listMenu);
      return;
   }
   
   
   /**
    * Mirrors setPrequel for the sequel section's labels and reset button.
    */
   public final void setSequel(PackLocator pack)
   {
      this.sequelPack = pack;
      this.sequelReset.setState(pack != null ? ButtonState.ENABLED : ButtonState.DISABLED);
      
      final TextLabel nameView = this.sequelLabel;
      final TextLabel infoView = this.sequelInfo;
      
      // With no pack, the name reads "no sequel" and the map reads "-".
      if(pack == null) {
         nameView.setText(GameBase.translate("noSequel[i18n]: no sequel"));
         infoView.setText("-");
      } else {
         final PackEntry entry = ((MapStore)this.provider.cacheProvider).find(pack);
         
         if(entry != null) {
            final Deck deck = entry.pack;
            nameView.setText('\"' + GameBase.translate(deck.header.name) + '\"');
            infoView.setText(GameBase.translate(deck.settings.name));
         } else {
            nameView.setText(GameBase.translate("unavailable[i18n]: unavailable"));
            infoView.setText(pack.toString());
         }
         
         return;
      }
   }
}
