/*
 * Action that carries a byte array and a mode number. When triggered, mode 0 replaces the app
 * state with a background task under a "copying..." label. Any other mode, negative ones included,
 * opens a text panel on a "bin/" resource under the store home, with "binary.unknown" filled in.
 * Both branches pass this object on to the task or handler, and the byte array is not read in
 * onAction itself.
 */
package app.ui3;

import app.callbacks.BackgroundTask;
import app.callbacks.ScreenLauncher;
import app.config.ConfigReport;
import app.editor3.EventHandler;
import app.gameui.Label;
import app.gui.column.Strings;
import app.menu2.ActionCallback;
import app.resource.ResourceManager;
import app.vfs.LocationType;

public final class ExportTask implements ActionCallback {

	public final int mode;

	public final byte[] data;

	public ExportTask(byte[] data, int mode){
		this.mode = mode;
		this.data = data;
	}

	@Override
	public final void onAction(){
		switch(this.mode){
			case 0:{
				Label progressLabel = Strings.createLabel("copying[i18n]: copying", new StringBuilder(), "...", false);
				{
					BackgroundTask task = new BackgroundTask(this, progressLabel, 6);
					// Setting the state hands control to the task at once; this method does not
					// wait for it.
					ConfigReport.getApp().setState(task);
				}
				break;
			}
			default:{
				EventHandler handler = new EventHandler(this, 7);
				{
					ResourceManager app = ConfigReport.getApp();
					ScreenLauncher.openTextPanel(handler, app.createResource(LocationType.STORE_HOME, "bin/"), "binary.unknown");
				}
				break;
			}
		}
	}

}
