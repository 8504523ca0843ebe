/*
 * A panel that shows which drop modes are on offer and controls how long wipe mode lasts. On each
 * update it asks the selection manager whether a safe build target exists with no squad in the
 * cell view, or whether a drop is available for either flag. If any is true the panel is enabled;
 * if not, it is disabled, its states are reset and a pending WIPE action is cleared. The header
 * and the three icons show only while the first state is set, and each icon only while its own
 * condition holds. The unmodified M key fires the settings listener.
 */
package app.editor3;

import ai2.InputQueue;
import app.boot.StatePlay;
import app.effects.Box;
import app.effects.FlaggedWrapper;
import app.graphics.Clock;
import app.map.MapAction;
import app.model4.AlignedWidget;
import app.parse.TaskDispatcher;
import app.setup.GameOptions;
import app.shortcuts.KeyCode;
import app.ui.state.ButtonState;
import app.ui.state.Visibility;
import app.ui13.GameBase;
import app.ui3.MultiListener;
import app.ui8.DelayedHoverPane;
import app.ui8.StateListenerAdapter;
import app.widget.StatefulWidget;
import spawn.Squad;

public final class ModeSelectorPanel extends StatefulWidget {
	
	private final AlignedWidget header;

	private final DelayedHoverPane wipeIcon;
	
	private final DelayedHoverPane jumpIcon;
	
	/**
	 * Holds the queue's input count at the moment wipe highlighting began. With a recorded 12, a
	 * count still at 12 keeps the mode and 13 ends it.
	 */
	private int lastWipeTurn = Integer.MIN_VALUE;
	
	private final DelayedHoverPane bombIcon;
	
	private final TaskDispatcher state;
	

	public ModeSelectorPanel(TaskDispatcher state, Box layoutParams, FlaggedWrapper stateNode, AlignedWidget header, DelayedHoverPane capture, DelayedHoverPane jump, DelayedHoverPane bomb) {
		super(layoutParams, stateNode);
		
		this.state = state;

		wipeIcon = capture;
		this.header = header;
		jumpIcon = jump;
		bombIcon = bomb;
	}
	

	@Override
	public boolean dispatchEvent(MultiListener ancestor, KeyCode keyMap, boolean modified) {
		
		// The base widget gets the event first; the shortcut is checked only if the base leaves it
		// unhandled.
		if (super.dispatchEvent(ancestor, keyMap, modified)) {
			
			return true;
		}
		
		
		if (getEnabledState().isEnabled() && !modified && (keyMap == GameBase.keyFor(GameOptions.mKey))) {
			
			((StateListenerAdapter) getSettings()).onToggleOff();
			
			return true;
		}
		
		
		return false;
	}

	@Override
	public void update(Clock tick) {
		
		super.update(tick);
		
		// The squad may be null. The safe build condition only counts when it is null.
		Squad squad = ((CellState) state.second).view.getSquad();
		// These are the same three conditions that decide the icons' visibility below, so the
		// panel is enabled exactly when at least one icon would be shown.
		if ((((StatePlay) state.first).getSettings().selectionState.manager.hasSafeBuildTarget() && squad == null)
				|| ((StatePlay) state.first).getSettings().selectionState.manager.hasAvailableDrop(squad, true)
				|| ((StatePlay) state.first).getSettings().selectionState.manager.hasAvailableDrop(squad, false)) {
			
			onStateChanged(ButtonState.ENABLED);
			
			if (((StatePlay) state.first).getSettings().selectionState.currentAction == MapAction.WIPE) {
				
				InputQueue interactions = ((StatePlay) state.first).session.tracker;
				int currentTurn = interactions.inputCount;

				
				// While WIPE is active and no first state is set yet, the branch below sets a
				// state value and records the current input count. A later update with the state
				// set compares against that count.
				if (isFirstStateSet()) {
					
					// The wipe mode ends once a new input has been sent.
					if (currentTurn > lastWipeTurn) {
						
						resetStates();
						
						((StatePlay) state.first).getSettings().selectionState.currentAction = null;
					}
					
				} else {
				
					setStateValue(0xffd0d0d0, ButtonState.ENABLED);
					
					lastWipeTurn = currentTurn;
				}
				
			} else {
		
				// Any other action, null included, drops the wipe highlight.
				resetStates();
			}
			
		} else {
			
			onStateChanged(ButtonState.DISABLED);			
			
			resetStates();

			// A disabled panel cannot keep wipe mode alive, so the action is cleared here as well.
			if (((StatePlay) state.first).getSettings().selectionState.currentAction == MapAction.WIPE) {
				
				((StatePlay) state.first).getSettings().selectionState.currentAction = null;
			}

		}
		
		
		// Without a first state set, the header and all icons collapse to INVISIBLE_GONE together.
		if (isFirstStateSet()) {
			
			header.setVisibility(Visibility.VISIBLE);
		
			
			wipeIcon.setVisibility(((StatePlay) state.first).getSettings().selectionState.manager.hasSafeBuildTarget() && squad == null ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
			
			jumpIcon.setVisibility(((StatePlay) state.first).getSettings().selectionState.manager.hasAvailableDrop(squad, true) ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
			bombIcon.setVisibility(((StatePlay) state.first).getSettings().selectionState.manager.hasAvailableDrop(squad, false) ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
			
			
		} else {
			
			header.setVisibility(Visibility.INVISIBLE_GONE);
			wipeIcon.setVisibility(Visibility.INVISIBLE_GONE);
			jumpIcon.setVisibility(Visibility.INVISIBLE_GONE);
			bombIcon.setVisibility(Visibility.INVISIBLE_GONE);
		}
	}
	
}
