/*
 * A panel holding a detail view for a single unit, wrapped at size 200. On each update it shows
 * the selected unit when exactly one is selected, and null otherwise, before the base update runs.
 */
package app.editor3;

import app.graphics.Clock;
import app.map.MapView;
import app.model4.LinearLayout;
import app.serverlist.UnitDetailsPanel;
import app.ui13.GameBase;
import controller.GameController;

public final class ProfileGraphPanel extends AbstractPanel {
	
	private final MapView battleState;
	
	private final UnitDetailsPanel graph;

	
	public ProfileGraphPanel(GameController controller, MapView mapState) {
		super();
		
		battleState = mapState;
		
		LinearLayout content = GameBase.verticalBox(10);
		
		
		setSingleChild(content);

		graph = new UnitDetailsPanel(controller, false);
		content.addChild(GameBase.sizedWrapper(200, graph), true);
	}
	

	@Override
	public void update(Clock tick) {

		int selectionSize = battleState.selectionState.manager.getSelectedCount();

		// No selection, or several selected units, gives null; for example, 3 selected units clear
		// the view.
		graph.setUnit(selectionSize == 1 ? battleState.selectionState.manager.getUnitAt(0) : null);		
		
		super.update(tick);
	}
	
}
