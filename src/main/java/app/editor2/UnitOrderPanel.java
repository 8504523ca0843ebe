/*
 * Panel that converts between two selections, an order kind and a map tile, and the RouteState
 * arrays that describe them. The tile list enumerates every grid cell row by row, so a list index
 * equals x + y*width. getSelectedOrders builds zero, one or two routes from the two selections.
 * setSelectedOrders does the reverse and then fires the order list's listener. The constructor
 * ends with setSelectedOrders(null), so the panel opens on "n/a" with tile 0 selected.
 */
package app.editor2;

import app.arena.MapGrid;
import app.avatar2.ActionHandler;
import app.codec.ActionType;
import app.codec.RouteState;
import app.codec.Vec3i;
import app.editor7.MapValidatedBundle;
import app.error2.ArenaException;
import app.gameui.GameSettingsMenu;
import app.layout2.Orientation;
import app.math.MathUtil;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import app.ui8.ListMenu;
import widget.Element;

public final class UnitOrderPanel extends LinearLayout{
public final MapValidatedBundle game;
public final ListMenu tileIndex;
public final ListMenu orderList;
public UnitOrderPanel(MapValidatedBundle game){
	super(Orientation.VERTICAL,16);
	this.game=game;
	{
		MapGrid gtm=game.getGameData().grid;
		
		int optionCount=gtm.width*gtm.height;
		this.tileIndex=new ListMenu(optionCount);
		
		// Rows are the outer loop and columns the inner loop. For a width of 4, list index 6 has
		// the label "2:1".
		for(int j=0;j<gtm.height;j++){ for(int i=0;i<gtm.width;i++){
			
			
			
			tileIndex.addItem(i+":"+j,null,null);
		}}
		tileIndex.setSelectedIndex(0);
	}
	{
		int len=6;
		this.orderList=new ListMenu(len);
		// The listener must be set before the constructor's closing setSelectedOrders call,
		// because that method calls listener.onChange().
		orderList.listener = new ActionHandler(this,23);
		// The order of these six entries matters, because both switch statements in this class map
		// list indices to order kinds by position.
		this.orderList.addItem(GameBase.translate("na[i18n]: n/a"),null,null);
		this.orderList.addItem(GameBase.translate("lock[i18n]: lock"),null,null);
		this.orderList.addItem(GameBase.translate("lockButAttack[i18n]: lock but attack"),null,null);
		this.orderList.addItem(GameBase.translate("moveTo[i18n]: move to"),null,null);
		this.orderList.addItem(GameBase.translate("moveToAndLock[i18n]: move to & lock"),null,null);
		this.orderList.addItem(GameBase.translate("unloadAt[i18n]: unload at"),null,null);
	}
	{
		Element[] rows = new Element[]{orderList,tileIndex};
		
		
		this.addChild(new GameSettingsMenu("--", rows, 0), false);
	}
	setSelectedOrders(null);
}//</init>

public final RouteState[]getSelectedOrders(){
	MapValidatedBundle game2=game;
	MapGrid gtm=game2.getGameData().grid;
	int tileIndex2=this.tileIndex.selectedIndex;
	
	
	
	MapGrid gtm3=game2.getGameData().grid;
	int width=gtm.width;
	// Recovers the tile's column and row from the row-major index. With width 4 and index 6,
	// x=6%4=2 and y=6/4=1. It is computed even for orders that ignore the tile.
	Vec3i position3=gtm3.getPositionAt(tileIndex2%width,tileIndex2/width);
	
	ListMenu list=this.orderList;
	switch(list.selectedIndex){
		case 0:{
			
			return null;
			
		}
		case 1:{
			// lock orders carry no target tile
			RouteState route=RouteState.create();
			Vec3i target=Vec3i.of(Integer.MIN_VALUE,Integer.MIN_VALUE,Integer.MIN_VALUE);
			target.clear();
			route.setModusAtPosition(ActionType.PIN,target);
			return new RouteState[]{route};
		}
		case 2:{
			RouteState route=RouteState.create();
			// Same as the lock case, but with PIN_HUNT.
			Vec3i target=Vec3i.of(Integer.MIN_VALUE,Integer.MIN_VALUE,Integer.MIN_VALUE);
			target.clear();
			route.setModusAtPosition(ActionType.PIN_HUNT,target);
			return new RouteState[]{route};
		}
		case 3:{
			RouteState route=RouteState.create();
			Vec3i target=Vec3i.of(Integer.MIN_VALUE,Integer.MIN_VALUE,Integer.MIN_VALUE);
			target.assign(position3);
			route.setModusAtPosition(ActionType.PUT,target);
			return new RouteState[]{route};
		}
		// Move-to-and-lock gives two routes: PUT to the selected tile, then PIN. setSelectedOrders
		// recognises this pair as index 4.
		case 4:{
			{
				RouteState route=RouteState.create();
				Vec3i target=Vec3i.of(Integer.MIN_VALUE,Integer.MIN_VALUE,Integer.MIN_VALUE);
				target.assign(position3);
				route.setModusAtPosition(ActionType.PUT,target);
				RouteState route2=RouteState.create();
				Vec3i target2=Vec3i.of(Integer.MIN_VALUE,Integer.MIN_VALUE,Integer.MIN_VALUE);
				target2.clear();
				route2.setModusAtPosition(ActionType.PIN,target2);
				return new RouteState[]{route,route2};
			}
		}
		case 5:{
			RouteState route=RouteState.create();
			Vec3i target=Vec3i.of(Integer.MIN_VALUE,Integer.MIN_VALUE,Integer.MIN_VALUE);
			target.assign(position3);
			route.setModusAtPosition(ActionType.PUT_DUMP,target);
			return new RouteState[]{route};
		}
		default:throw new ArenaException("Index not implemented: "+list.selectedIndex,0);
	}
	
}
public final void setSelectedOrders(RouteState[]path){
	{
		ListMenu list=this.orderList;
		int index=0;
		if(path!=null){
			// A non-null path must have at least one route, since path[0] is read. Only the first
			// route's modus picks the entry, except for PUT, which also checks the second route.
			ActionType mode=path[0].modus;
			// If modus is not isDumpable, the index stays 0 and the list shows "n/a".
			if(mode.isDumpable){
				switch(mode){
					case PIN:{
						
						index=1;
						break;
					}
					case PIN_HUNT:
					{
						index=2;
						break;
					}
					case PUT:{
						// PUT followed by PIN selects index 4 (move to and lock). A PUT on its
						// own, or with any other second modus, selects index 3.
						boolean b38=path.length>=2 && path[1].modus==ActionType.PIN;
						
						index=b38?4:3;
					break;}
					case PUT_DUMP: {
						
						
						index=5;
						break;
					}default:throw new ArenaException("Way mode not implemented: "+path[0].modus,0);
				}
			}
		}
		list.setSelectedIndex(index);
		
	}
	// The tile list changes only when a path is given and its first modus is not isPin. Otherwise
	// the current tile selection is kept.
	boolean allow_6_2=!(path==null||path[0].modus.isPin);
	if(allow_6_2){
		
		MapGrid gtm=this.game.getGameData().grid;
		
		// Coordinates are clamped into the range 0 to width-1 (or height-1) inclusive before being
		// turned back into the row-major index.
		int x=MathUtil.clamp(path[0].position.xTile(), 0, gtm.width-1);
		int y=MathUtil.clamp(path[0].position.yTile(), 0, gtm.height-1);
		// Example with width 4 and height 3: a position at x 7, y 1 clamps x to 3, giving index
		// 3+1*4=7.
		int index=0+x+y*gtm.width;
		tileIndex.setSelectedIndex(index);
	}
	// The listener is fired on every call, including the constructor's, even when neither
	// selection changed.
	this.orderList.listener.onChange();
}
}
