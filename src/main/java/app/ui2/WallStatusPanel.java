/*
 * View wrapping a toggle whose checked state drives a start or stop announcement. announceState
 * builds a "starting..." or "stopping..." label from the toggle, then hands a dispatch task
 * carrying a callback with the panel, label and that state to the app at standard priority.
 */
package app.ui2;

import app.config.ConfigReport;
import app.daemon.ComponentProvider;
import app.gameui.Label;
import app.gui.column.Strings;
import app.tasks2.DispatchTask;
import app.ui8.SimpleToggle;
import icons.ViewBase;
import widget.Element;

public final class WallStatusPanel extends ViewBase {
	public static final ComponentFactory2 factory = new ComponentFactory2(7);
	public SimpleToggle view;

	public WallStatusPanel(Object source){
		super(source);
	}

	public static void announceState(WallStatusPanel panel,ComponentProvider provider){
		StringBuilder builder = new StringBuilder();
		boolean checked = panel.view.checked;
		String stateText;
		if(checked) {
			stateText = "starting[i18n]: starting";
		} else {
			stateText = "stopping[i18n]: stopping";
		}
		Label label = Strings.createLabel(stateText,builder,"...",false);
		boolean starting = panel.view.checked;
		ActionCallback callback = new ActionCallback(0,panel,label,starting);
		DispatchTask task = new DispatchTask(panel,provider,callback,1,false);
		ConfigReport.getApp().applyState(task, app.async.Priority.STD);
	}

	@Override
	public final Element getTarget(){
		// Returns the toggle, which is null until view is assigned.
		return this.view;
	}
}
