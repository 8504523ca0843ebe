package app.editing;

import app.project.ProjectBundle;

/**
 * The project side of an editing session: the project being edited, one waiting to replace it,
 * and the editor state that the session's pane shows.
 */
public final class ProjectSession {
	/** Never null; a new project has no file yet. */
	public ProjectBundle project;
	/** The project that replaces the current one on the next flush, or null. */
	public ProjectBundle pending;
	public Object state;

	public ProjectSession(ProjectBundle project) {
		this.project = project;
	}

	public void setPending(ProjectBundle pending) {
		this.pending = pending;
	}

	/**
	 * Makes a pending project the current one, so what is saved next is the latest project.
	 */
	public void flush() {
		if (this.pending != null) {
			this.project = this.pending;
			this.pending = null;
		}
	}
}
