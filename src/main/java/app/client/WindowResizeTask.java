/*
 * Applies a width and height, together with the windowed position stored in GameSettings, to the
 * current style when run. Any exception is logged, so a failed resize does not escape run.
 */
package app.client;

import app.editor.AbstractFontRenderer;
import app.crash.Diagnostics;
import task.NodeGroup;

public final class WindowResizeTask extends NodeGroup {

	public final GameSettings owner;

	public final int width;

	public final int height;

	@Override
	public final void run() {
		try {
			AbstractFontRenderer.getCurrentStyle().enterWindow(this.width, this.height, this.owner.windowedX, this.owner.windowedY);
		} catch (Exception e) {
			Diagnostics.logSevere("Error during window resize.", e);
		}
	}

	public WindowResizeTask(GameSettings owner, int width, int height) {
		super();
		this.owner = owner;
		this.width = width;
		this.height = height;
	}

}
