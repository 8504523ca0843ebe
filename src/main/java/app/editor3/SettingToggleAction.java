/*
 * Flips one of the troop command panel's toggle buttons when its press ends, with index choosing
 * which button. The button's normal-state icon shows its current state. The opposite state is sent
 * through the InputQueueActions, the button's title icon is swapped to match, and that button's
 * cooldown is reset from TroopCommandPanel.computeDeadline.
 */
package app.editor3;

import app.backend2.ActionDispatcher;
import app.dialogs.CloseMessageDialogAction;
import app.ui8.PressState2;
import app.ui8.StateListenerAdapter;

public final class SettingToggleAction extends StateListenerAdapter {

	/**
	 * Holds the buttons, their on and off icons and the cooldown fields this action writes.
	 */
	public final TroopCommandPanel panel;
	public final InputQueueActions setting;
	/**
	 * Values 0 to 5 each pick one button; any other value falls to the default branch for the
	 * pause-con button.
	 */
	public final int index;

	public SettingToggleAction(TroopCommandPanel troopCommandPanel, InputQueueActions actions, int i) {
		index = i;
		panel = troopCommandPanel;
		setting = actions;
	}

	/**
	 * Icons are compared by identity, so a match needs the very icon object stored on the panel.
	 * Any other icon is treated as on, and the branch sends false.
	 */
	@Override
	public final void onToggleOff() {
		TroopCommandPanel settings = panel;
		switch (index) {
		case 0: // sendSpaceState
			if(settings.pauseProdButton.getIcon(PressState2.NORM) == settings.pauseProdIconOff) {
				setting.sendSpaceState(true);
				settings.pauseProdButton.setTitle(settings.pauseProdIconOn);
			}
			else {
				setting.sendSpaceState(false);
				settings.pauseProdButton.setTitle(settings.pauseProdIconOff);
			}
			settings.pauseProdCooldown = TroopCommandPanel.computeDeadline(settings);
			return;
		case 1: // sendAltState
			if(settings.autoMoveButton.getIcon(PressState2.NORM) == settings.autoMoveIconOff) {
				setting.sendAltState(true);
				settings.autoMoveButton.setTitle(settings.autoMoveIconOn);
			}
			else {
				setting.sendAltState(false);
				settings.autoMoveButton.setTitle(settings.autoMoveIconOff);
			}
			settings.autoMoveCooldown = TroopCommandPanel.computeDeadline(settings);
			return;
		case 2: // sendShiftState
			if(settings.autoAimButton.getIcon(PressState2.NORM) == settings.autoAimIconOff) {
				setting.sendShiftState(true);
				settings.autoAimButton.setTitle(settings.autoAimIconOn);
			}
			else {
				setting.sendShiftState(false);
				settings.autoAimButton.setTitle(settings.autoAimIconOff);
			}
			settings.autoAimCooldown = TroopCommandPanel.computeDeadline(settings);
			return;
		case 3: // sendCtrlState
			// This case is inverted: it tests for the on icon, sends TRUE while that icon is
			// showing and then switches to the off icon. It also passes boxed Boolean values.
			if(settings.hostMoveButton.getIcon(PressState2.NORM) == settings.hostMoveIconOn) {
				setting.sendCtrlState(Boolean.TRUE);
				settings.hostMoveButton.setTitle(settings.hostMoveIconOff);
			}
			else {
				setting.sendCtrlState(Boolean.FALSE);
				settings.hostMoveButton.setTitle(settings.hostMoveIconOn);
			}
			settings.hostMoveCooldown = TroopCommandPanel.computeDeadline(settings);
			// Only this toggle also dispatches CloseMessageDialogAction.R, with a null argument,
			// after its cooldown is set.
			ActionDispatcher.dispatch(CloseMessageDialogAction.R, null);
			return;
		case 4: // sendFocusState
			if(settings.regenButton.getIcon(PressState2.NORM) == settings.regenIconOff) {
				setting.sendFocusState(true);
				settings.regenButton.setTitle(settings.regenIconOn);
			}
			else {
				setting.sendFocusState(false);
				settings.regenButton.setTitle(settings.regenIconOff);
			}
			settings.regenCooldown = TroopCommandPanel.computeDeadline(settings);
			return;
		case 5: // sendZoomState
			if(settings.repeatConButton.getIcon(PressState2.NORM) == settings.repeatConIconOff) {
				setting.sendZoomState(true);
				settings.repeatConButton.setTitle(settings.repeatConIconOn);
			}
			else {
				setting.sendZoomState(false);
				settings.repeatConButton.setTitle(settings.repeatConIconOff);
			}
			settings.repeatConCooldown = TroopCommandPanel.computeDeadline(settings);
			return;
		default: // sendTabState
			if(settings.pauseConButton.getIcon(PressState2.NORM) == settings.pauseConIconOff) {
				setting.sendTabState(true);
				settings.pauseConButton.setTitle(settings.pauseConIconOn);
			}
			else {
				setting.sendTabState(false);
				settings.pauseConButton.setTitle(settings.pauseConIconOff);
			}
			settings.pauseConCooldown = TroopCommandPanel.computeDeadline(settings);
		}
	}

}
