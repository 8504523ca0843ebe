package app.designer;

import app.snapshot.Snapshot;

/**
 * The designer's panel: the view it shows (content), whether a change waits to be taken over
 * (pending), and the snapshot of the game that it was last reset to.
 */
public final class DesignerPanel {

	/** The designer view that the panel shows. */
	public DesignerView content;

	/** True while a change waits to be taken over; a reset clears it. */
	public boolean pending;

	/** The game as it stood at the last reset. */
	public Snapshot snapshot;

	public DesignerPanel(DesignerView content) {
		this.content = content;
	}
}
