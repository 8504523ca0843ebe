/*
 * Builds a dialog that edits terrain-generation settings and hands the result to a task reached
 * through a dispatcher. The constructor fills one scrolling vertical column with a toggle row and
 * six list rows. The first list holds map types and the other five hold Amount values. Each list
 * is preselected from the settings passed in, or from RANDOM and STANDARD defaults when none are
 * passed. On Apply, onButtonPressed reads the toggle and the six selected indices back into a new
 * TerrainSettings, or uses null when the toggle is off. It stores that value in slot 0 of the
 * task's settings array and then closes the dialog.
 */
package app.editor2;

import ai.TerrainSettings;
import app.editor.AbstractFontRenderer;
import app.editor7.MapValidatedBundle;
import app.gameui.GameSettingsMenu;
import app.layout2.Orientation;
import app.mapgen.Amount;
import app.mapgen.MapType;
import app.model4.AlignedWidget;
import app.model4.FixedSizeView;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import game.Scenario;
import app.ui13.GameBase;
import app.ui8.ListMenu;
import app.ui8.OrientedBox;
import app.ui8.SimpleToggle;
import app.ui8.TextLabel;
import widget.Element;

public final class MapGeneratorDialog extends OptionsDialog{
	
/**
 * Dispatcher whose target is cast to GenerateMapTask on Apply; it is the dialog's only route back
 * to where the edited settings are stored.
 */
public final Dispatcher owner5;
public final SimpleToggle useExistingCheck;
public final ListMenu baseChoice;
public final ListMenu terrainChoice;
public final ListMenu tileChoice;
public final ListMenu mountainChoice;
public final ListMenu cliffChoice;
public final ListMenu volcanoChoice;
public MapGeneratorDialog(MapValidatedBundle game,TerrainSettings ds,Dispatcher owner4){
	// The dialog is 460 by 350 with two buttons. Through the OptionsDialog constructor, Apply gets
	// index 0 and starts highlighted, and Cancel gets index 1.
	super(game,GameBase.translate("MapGenerator[i18n]: Map Generator"),460,350, new Object[]{GameBase.translate("Apply[i18n]: Apply"),GameBase.translate("Cancel[i18n]: Cancel")});
	this.owner5=owner4;
	LinearLayout c1 = GameBase.verticalLayout(16);
	// Passing true wraps the column in a TouchScroller, so the seven rows can scroll inside the
	// fixed dialog height.
	this.addContent(c1,true);
	{
		
		this.useExistingCheck = new SimpleToggle();
		// The toggle starts checked only when existing settings were passed in; if it is unchecked
		// on Apply, null is stored instead of settings.
		this.useExistingCheck.checked=(ds!=null);
		
		{
			FixedSizeView label2=GameBase.fixedSpace(6);
			
			TextLabel label=new TextLabel(GameBase.translate("Active[i18n]: Active")+": ");
	        AlignedWidget buttonSidesCentered2 = GameBase.centered(GameBase.tinted(-2130706433 , label));
			
			AlignedWidget check = GameBase.centered(this.useExistingCheck);
			PaddedWidget pw=new PaddedWidget(check,200, 0);
			Element[] rows = new Element[]{label2, buttonSidesCentered2,pw};
			// Every row uses the same three-part GameSettingsMenu: a 6-pixel spacer, a centered
			// label tinted with the same value as the other labels, and the control padded by 200
			// and 0.
			c1.addChild(new GameSettingsMenu(".-.", rows, 0), false);
		}
		Orientation orientation=Orientation.HORIZONTAL;
		c1.addChild(new OrientedBox(0), false);
	}
	{
		TerrainSettings ds2;
		{
			// ds2 only decides which entry each list starts on. When ds is null it supplies RANDOM
			// for the map type and STANDARD for every amount, so the lists open on those defaults.
			if(ds!=null){
				ds2=ds;
			}else{
				ds2=new TerrainSettings();
				ds2.mapType=MapType.RANDOM;
				ds2.terrain=Amount.STANDARD;
				ds2.tile=Amount.STANDARD;
				ds2.mountains=Amount.STANDARD;
				ds2.cliffs=Amount.STANDARD;
				ds2.volcanoes=Amount.STANDARD;
			}
		}
		{
			{
				int optionCount=MapType.VALUES.length;
				this.baseChoice=new ListMenu(optionCount);
				// Entries are added in MapType.VALUES order, so list index i equals array index i;
				// onButtonPressed relies on this to map selectedIndex back through MapType.VALUES.
				// The match uses identity, so a null ds2.mapType leads to no setSelectedIndex call
				// here.
				for(int i=0;i<MapType.VALUES.length;i++){
					MapType op=MapType.VALUES[i];
					baseChoice.addItem(op.toString(),null,null);
					if(op==ds2.mapType){
						baseChoice.setSelectedIndex(i);
					}
				}
				{
					FixedSizeView label2=GameBase.fixedSpace(6);
					
					TextLabel label=new TextLabel(GameBase.translate("Terrain[i18n]: Terrain")+": ");
			        AlignedWidget buttonSidesCentered2 = GameBase.centered(GameBase.tinted(-2130706433 , label));
					
			        PaddedWidget sizeless=new PaddedWidget(baseChoice,200, 0);
					Element[] rows = new Element[]{label2, buttonSidesCentered2,sizeless};  
					c1.addChild(new GameSettingsMenu(".-.", rows, 0), false);
				}
			}
		}
		{
			{
				int optionCount=Amount.VALUES.length;
				this.terrainChoice=new ListMenu(optionCount);
				// Same fill as the map-type list, but over Amount.VALUES. Every Amount list in
				// this constructor shares that index-to-value mapping.
				for(int i=0;i<Amount.VALUES.length;i++){
					Amount op=Amount.VALUES[i];
					terrainChoice.addItem(op.toString(),null,null);
					if(op==ds2.terrain){
						terrainChoice.setSelectedIndex(i);
					}
				}
				{
					FixedSizeView label2=GameBase.fixedSpace(6);
					{
						StringBuilder b=new StringBuilder();
						// The label names the board's turf at index 3 only when getTurfCount() is
						// above 3. For example, 5 turfs gives getTurfAt(3), while 3 turfs passes
						// null as the format argument.
						Scenario ga5s = game.getGameData().board;
						b.append(GameBase.formatTranslated("TileQXQ[i18n]: Tile \"{0}\"",
								ga5s.getTurfCount()<=3?null:ga5s.getTurfAt(3))).append(": ");
						TextLabel label=new TextLabel(b.toString());
				        AlignedWidget buttonSidesCentered2 = GameBase.centered(GameBase.tinted(-2130706433 , label));
						
				        PaddedWidget sizeless=new PaddedWidget(terrainChoice,200, 0);
						Element[] rows = new Element[]{label2, buttonSidesCentered2,sizeless};  
						c1.addChild(new GameSettingsMenu(".-.", rows, 0), false);
					}
				}
			}
		}
		{
			{
				int optionCount=Amount.VALUES.length;
				this.tileChoice=new ListMenu(optionCount);
				for(int i=0;i<Amount.VALUES.length;i++){
					Amount op=Amount.VALUES[i];
					tileChoice.addItem(op.toString(),null,null);
					if(op==ds2.tile){
						tileChoice.setSelectedIndex(i);
					}
				}
				{
					FixedSizeView label2=GameBase.fixedSpace(6);
					{
						StringBuilder b=new StringBuilder();
						Scenario ga5s = game.getGameData().board;
						// Same label pattern as the row above, but for turf index 4, so it needs
						// at least 5 turfs to pass a real turf.
						b.append(GameBase.formatTranslated("TileQXQ[i18n]: Tile \"{0}\"",
								ga5s.getTurfCount()<=4?null:ga5s.getTurfAt(4))).append(": ");
						TextLabel label=new TextLabel(b.toString());
				        AlignedWidget buttonSidesCentered2 = GameBase.centered(GameBase.tinted(-2130706433 , label));
						
				        PaddedWidget sizeless=new PaddedWidget(tileChoice,200, 0);
						Element[] rows = new Element[]{label2, buttonSidesCentered2,sizeless};  
						c1.addChild(new GameSettingsMenu(".-.", rows, 0), false);
					}
				}
			}
		}
		{
			{
				int optionCount=Amount.VALUES.length;
				this.mountainChoice=new ListMenu(optionCount);
				for(int i=0;i<Amount.VALUES.length;i++){
					Amount op=Amount.VALUES[i];
					mountainChoice.addItem(op.toString(),null,null);
					if(op==ds2.mountains){
						mountainChoice.setSelectedIndex(i);
					}
				}
				{
					FixedSizeView label2=GameBase.fixedSpace(6);
					
					TextLabel label=new TextLabel(GameBase.translate("Mountains[i18n]: Mountains")+": ");
			        AlignedWidget buttonSidesCentered2 = GameBase.centered(GameBase.tinted(-2130706433 , label));
					
			        PaddedWidget sizeless=new PaddedWidget(mountainChoice,200, 0);
					Element[] rows = new Element[]{label2, buttonSidesCentered2,sizeless};  
					c1.addChild(new GameSettingsMenu(".-.", rows, 0), false);
				}
			}
		}
		{
			{
				int optionCount=Amount.VALUES.length;
				this.cliffChoice=new ListMenu(optionCount);
				for(int i=0;i<Amount.VALUES.length;i++){
					Amount op=Amount.VALUES[i];
					cliffChoice.addItem(op.toString(),null,null);
					if(op==ds2.cliffs){
						cliffChoice.setSelectedIndex(i);
					}
				}
				{
					FixedSizeView label2=GameBase.fixedSpace(6);
					
					TextLabel label=new TextLabel(GameBase.translate("Cliffs[i18n]: Cliffs")+": ");
			        AlignedWidget buttonSidesCentered2 = GameBase.centered(GameBase.tinted(-2130706433 , label));
					
			        PaddedWidget sizeless=new PaddedWidget(cliffChoice,200, 0);
					Element[] rows = new Element[]{label2, buttonSidesCentered2,sizeless};  
					c1.addChild(new GameSettingsMenu(".-.", rows, 0), false);
				}
			}
		}
		{
			{
				int optionCount=Amount.VALUES.length;
				this.volcanoChoice=new ListMenu(optionCount);
				for(int i=0;i<Amount.VALUES.length;i++){
					Amount op=Amount.VALUES[i];
					volcanoChoice.addItem(op.toString(),null,null);
					if(op==ds2.volcanoes){
						volcanoChoice.setSelectedIndex(i);
					}
				}
				{
					FixedSizeView label2=GameBase.fixedSpace(6);
					
					TextLabel label=new TextLabel(GameBase.translate("Volcanoes[i18n]: Volcanoes")+": ");
			        AlignedWidget buttonSidesCentered2 = GameBase.centered(GameBase.tinted(-2130706433 , label));
					
			        PaddedWidget sizeless=new PaddedWidget(volcanoChoice,200, 0);
					Element[] rows = new Element[]{label2, buttonSidesCentered2,sizeless};  
					c1.addChild(new GameSettingsMenu(".-.", rows, 0), false);
				}
			}
		}
		
	}
}//</init>

@Override
public final void onButtonPressed(int optionIndex){
	// Only index 0 (Apply) writes settings. Any other index, such as Cancel at 1, goes straight to
	// close.
	if(optionIndex==0){
		try{
			TerrainSettings tsi;
			if(useExistingCheck.checked){
				// The RANDOM and STANDARD assignments that follow are all replaced by the list
				// values in the inner block.
				tsi=new TerrainSettings();
				tsi.mapType=MapType.RANDOM;
				tsi.terrain=Amount.STANDARD;
				tsi.tile=Amount.STANDARD;
				tsi.mountains=Amount.STANDARD;
				tsi.cliffs=Amount.STANDARD;
				tsi.volcanoes=Amount.STANDARD;
				{
					// Each selectedIndex is used directly as an array index. This is valid because
					// each list was filled in VALUES order; an out-of-range index throws and is
					// caught below.
					tsi.mapType=MapType.VALUES[baseChoice.selectedIndex];
					tsi.terrain=Amount.VALUES[terrainChoice.selectedIndex];
					tsi.tile=Amount.VALUES[tileChoice.selectedIndex];
					tsi.mountains=Amount.VALUES[mountainChoice.selectedIndex];
					tsi.cliffs=Amount.VALUES[cliffChoice.selectedIndex];
					tsi.volcanoes=Amount.VALUES[volcanoChoice.selectedIndex];
				}
			}else{
				tsi=null;
			}
			// Assumes owner5.target is the GenerateMapTask whose settings has at least one slot; a failure
			// shows a popup and keeps the dialog open.
			GenerateMapTask info=(GenerateMapTask)(owner5.target);
			// Slot 0 is overwritten with either the new settings or null, so turning the toggle
			// off clears whatever was there before.
			info.settings[0]=tsi;
		}catch(Exception error){
			AbstractFontRenderer.showThrowablePopup(error,null);
			return;
		}
	}
	// Reached after a successful Apply and after any other button press.
	this.close();
}
}
