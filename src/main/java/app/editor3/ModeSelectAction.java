/*
 * When its onToggleOff fires, this listener carries out the map command chosen by its mode. The
 * dispatcher's first value must be a StatePlay, and for modes 1 and 2 its second must be a
 * CellState. Mode 0 sends a QueueAction naming the selected units to the session's input queue.
 * Modes 1 and 2 send a spawn input for the cell view's squad, with the flag true or false. Every
 * other mode toggles the selection state's current map action.
 */
package app.editor3;

import ai2.InputQueue;
import app.boot.StatePlay;
import app.map.MapAction;
import app.overlay.SelectionManager;
import app.parse.TaskDispatcher;
import app.ui8.StateListenerAdapter;
import effect.QueueAction;
import app.math.MathUtil;

public final class ModeSelectAction extends StateListenerAdapter {

	private final TaskDispatcher state;

	/**
	 * Fixed at construction and compared against the MODE_ constants; a value outside 0 to 6 ends
	 * in the BOMB branch.
	 */
	private final int selectionMode;


	public ModeSelectAction(TaskDispatcher picked, int mode) {
		super();
		selectionMode = mode;
		state = picked;
	}

	@Override
	public void onToggleOff() {
		
		switch (selectionMode) {
			case MODE_NORMAL:
				QueueAction selectionAction = new QueueAction();
				SelectionManager selectionManager2 = ((StatePlay) state.first).getSettings().selectionState.manager;
				InputQueue tracker1 = (((StatePlay) state.first).session.tracker);
				
				// The id array's length is the selected count passed through MathUtil.limit. The
				// loop copies ids from units 0 to length - 1 in selection order.
				selectionAction.targetIds = new long[MathUtil.limit(selectionManager2.getSelectedCount())];
				for (int i = 0; i < selectionAction.targetIds.length; i++) {
					selectionAction.targetIds[i] = selectionManager2.getUnitAt(i).id;
				}	
				// The action is handed to the session's input queue as one submitted input,
				// carrying only the target ids.
				tracker1.submitInput(selectionAction);
				break;
				
			case MODE_CAMP: ((StatePlay) state.first).session.tracker.sendSpawnInput(((StatePlay) state.first).getSettings().selectionState.manager, ((CellState) state.second).view.getSquad(), true);
				break;
				
			case MODE_SUMMON: ((StatePlay) state.first).session.tracker.sendSpawnInput(((StatePlay) state.first).getSettings().selectionState.manager, ((CellState) state.second).view.getSquad(), false);
				break;
				
			// This is a toggle. With WIPE already set it goes back to null, so pressing twice
			// gives null, then WIPE, then null again. Choosing it while another action is set
			// replaces that action.
			case MODE_WIPE: ((StatePlay) state.first).getSettings().selectionState.currentAction = ((StatePlay) state.first).getSettings().selectionState.currentAction != MapAction.WIPE ? MapAction.WIPE : null;
				break;

			case MODE_JUMP: ((StatePlay) state.first).getSettings().selectionState.currentAction = ((StatePlay) state.first).getSettings().selectionState.currentAction != MapAction.JUMP_UNIT ? MapAction.JUMP_UNIT : null;
				break;
				
			case MODE_JUMP_BASE: ((StatePlay) state.first).getSettings().selectionState.currentAction = ((StatePlay) state.first).getSettings().selectionState.currentAction != MapAction.JUMP_BASE ? MapAction.JUMP_BASE : null;
				break;
				
			case MODE_CLONE: ((StatePlay) state.first).getSettings().selectionState.currentAction = ((StatePlay) state.first).getSettings().selectionState.currentAction != MapAction.JUMP_BASE_CLONE ? MapAction.JUMP_BASE_CLONE : null;
				break;
				
			// Any mode not listed above toggles BOMB the same way.
			default:
				((StatePlay) state.first).getSettings().selectionState.currentAction = ((StatePlay) state.first).getSettings().selectionState.currentAction != MapAction.BOMB ? MapAction.BOMB : null;
		}
	}

	private final static int MODE_CAMP = 1;

	private final static int MODE_CLONE = 6;

	private final static int MODE_JUMP = 4;

	private final static int MODE_JUMP_BASE = 5;

	private final static int MODE_NORMAL = 0;

	private final static int MODE_SUMMON = 2;

	private final static int MODE_WIPE = 3;
	
	
}
