package app.hud.base;

import app.crash.Diagnostics;
import app.load.LoadCallback;

/**
 * Runs once every graphic of a loader's cells has loaded: {@link #bindAll()} then hands the loaded
 * values on. The loader shows no progress; a failed load is logged.
 */
public abstract class CellBase extends LoadCallback {

	/** Hands the loaded cell values on to where they are used. */
	public abstract void bindAll();

	@Override
	public void onDone() {
		bindAll();
	}

	@Override
	public void onProgress(float progress) {
		// No progress is shown while the cells load.
	}

	@Override
	public void onFailure(Exception exception) {
		Diagnostics.logSevere("Error loading the HUD graphics.", exception);
	}
}
