/*
 * Runs an image action when triggered. Kind 0 shows a "copying..." label and switches the app
 * state to a BackgroundTask that refers back to this callback. Every other kind opens a text panel
 * over the screenshot store, prefilled with image.png and handled by an EventHandler bound to this
 * callback.
 */
package app.ui3;

import app.callbacks.BackgroundTask;
import app.callbacks.ScreenLauncher;
import app.config.ConfigReport;
import app.editor.AbstractFontRenderer;
import app.editor3.EventHandler;
import app.gameui.Label;
import app.gui.column.Strings;
import app.menu2.ActionCallback;
import app.pixel.Canvas;

public final class ImageActionTask implements ActionCallback {
	public final int kind;
	public final Canvas source;

	public ImageActionTask(int kind, Canvas source) {
		this.kind = kind;
		this.source = source;
	}

	@Override
	public final void onAction() {
		switch(kind) {
		default:
			EventHandler handler = new EventHandler(this, 5);
			ScreenLauncher.openTextPanel(handler, AbstractFontRenderer.getScreenshotStore(), "image.png");
			break;
		case 0:
			Label label = Strings.createLabel("copying[i18n]: copying", new StringBuilder(), "...", false);
			BackgroundTask task = new BackgroundTask(this, label, 5);
			ConfigReport.getApp().setState(task);
		}
	}
}
