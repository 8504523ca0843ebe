package app.setup;

import scheduling.TaskMetrics;

/**
 * Brush position also serves as scheduling order: centerX as priority, centerY as sequence.
 */
public abstract class Brush implements TaskMetrics {

	public int centerX;
	public int centerY;

	public boolean enabled = true;

	/**
	 * When set, selecting the brush as a tutorial mark first scrolls the map to what it marks.
	 */
	public boolean focusOnSelect;

	@Override
	public final int getPriority() {
		return this.centerX;
	}

	@Override
	public final int getSequence() {
		return this.centerY;
	}

}
