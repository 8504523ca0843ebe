package app.codec3;

import app.ui13.GameBase;

/**
 * How an objective repeats: the mode of its cycle and the count of runs that it shows, as in
 * "Daily (3)".
 */
public final class ObjectiveCycle {

	/** The ways an objective repeats; a one-time objective shows no count. */
	public enum Mode {
		ONCE("Once[i18n]: Once", false),
		DAILY("Daily[i18n]: Daily", true),
		WEEKLY("Weekly[i18n]: Weekly", true);

		private final String label;
		private final boolean counted;

		Mode(String label, boolean counted) {
			this.label = label;
			this.counted = counted;
		}

		public boolean showsCount() {
			return this.counted;
		}

		@Override
		public String toString() {
			return GameBase.translate(this.label);
		}
	}

	private final Mode mode;
	public int count;

	public ObjectiveCycle(Mode mode, int count) {
		this.mode = mode;
		this.count = count;
	}

	public Mode mode() {
		return this.mode;
	}
}
