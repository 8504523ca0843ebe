/*
 * A stateful button that can also be fired by one unmodified keyboard shortcut, besides whatever
 * its base widget handles. The mode given at construction picks the key. Every keypress goes to
 * the base widget first. Only when the base declines and the button is enabled does the matching
 * key call onToggleOff on the button's settings listener, as a click would.
 */
package app.editor3;

import app.editor.ExtendedNode;
import app.editor.ModeNode;
import app.setup.GameOptions;
import app.shortcuts.KeyCode;
import app.ui13.GameBase;
import app.ui3.MultiListener;
import app.ui8.StateListenerAdapter;
import app.widget.StatefulWidget;

public final class ActionTriggerButton extends StatefulWidget {

	/**
	 * 0 binds the slash key, 1 the comma key, and any other value the period key.
	 */
	private final int buttonMode;


	public ActionTriggerButton(ExtendedNode layoutParams, ModeNode stateNode, int mode) {
		super(layoutParams, stateNode);
		buttonMode = mode;
	}


	@Override
	public boolean dispatchEvent(MultiListener ancestor, KeyCode keyMap, boolean modified) {
		switch (buttonMode) {
			case MODE_CENTER_VIEW:
				
				if (super.dispatchEvent(ancestor, keyMap, modified)) {
					
					return true;
				}
				
				// The settings object must be a StateListenerAdapter or this cast throws. A press
				// with a modifier held never triggers, so it falls through to return false.
				if (getEnabledState().isEnabled() && !modified && (keyMap == GameBase.keyFor(GameOptions.slashKey))) {
					
					((StateListenerAdapter) getSettings()).onToggleOff();
					
					return true;
				}
				break;
				
			case MODE_PREV_TARGET:
					
				if (super.dispatchEvent(ancestor, keyMap, modified)) {
					
					return true;
				}
					
				if (getEnabledState().isEnabled() && !modified && (keyMap == GameBase.keyFor(GameOptions.commaKey))) {
						
					((StateListenerAdapter) getSettings()).onToggleOff();
						
					return true;
				}
				break;
				
			default:
				
				if (super.dispatchEvent(ancestor, keyMap, modified)) {
					
					return true;
				}
				
				if (getEnabledState().isEnabled() && !modified && (keyMap == GameBase.keyFor(GameOptions.periodKey))) {
					
					((StateListenerAdapter) getSettings()).onToggleOff();
					
					return true;
				}
		}
		
		
		return false;
	}

	
	private final static int MODE_CENTER_VIEW = 0;

	private final static int MODE_PREV_TARGET = 1;

}
