package app.ui2;

import app.scale.ScaleConfig;

/**
 * A loaded picture sheet that a screen cuts its frames from, handed to the screen when it is
 * built.
 */
public final class ScaleConfigHolder {
	public final ScaleConfig config;

	public ScaleConfigHolder(ScaleConfig config) {
		this.config = config;
	}
}
