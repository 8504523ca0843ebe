package app.setup;

import scheduling.TaskMetrics;

/**
 * Brush position also serves as scheduling order: centerX as priority, centerY as sequence.
 */
public abstract class Brush implements TaskMetrics {

	public int centerX;
	public int centerY;

	public boolean enabled = true;

	@Override
	public final int getPriority() {
		return this.centerX;
	}

	@Override
	public final int getSequence() {
		return this.centerY;
	}

}
