package app.snapshots;

/**
 * The action that a picker's launcher keeps for when the picker is through (see
 * app.editor6.TaskCallbackHandler.onProgress): a copy of it is posted to the main queue and runs
 * the action there, so that a later change of the launcher's snapshot does not reach the posted
 * one. Kind 0 is such a copy.
 */
public final class Snapshot implements Runnable {
	public final int kind;
	/** What runs; nothing when null. */
	public Runnable action;

	public Snapshot(Snapshot source, int kind) {
		this.kind = kind;
		this.action = source.action;
	}

	@Override
	public void run() {
		switch (this.kind) {
			case 0:
				if (this.action != null) {
					this.action.run();
				}
				return;
			default:
				throw new IllegalStateException("Snapshot kind " + this.kind + " is not known.");
		}
	}
}
