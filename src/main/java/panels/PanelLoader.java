package panels;

import app.daemon.ComponentProvider;
import app.network.NetworkManager;
import app.pack.PackLoader;
import app.ui8.TextLabel;
import async.DelayedTask;

/**
 * Fills the cheat analysis list of the admin panel (a PanelView) from the status that the
 * session's server monitor reports: one row a line of it. While the monitor has no status yet (it
 * asks the server for it), the list's status view stays; each change of the monitor runs the
 * loader again (see app.task.TaskListener, kind 11). A loader whose view has been opened for
 * another session since does nothing.
 */
public final class PanelLoader extends DelayedTask {
	public final PanelView view;
	public final ComponentProvider provider;

	public PanelLoader(PanelView view, ComponentProvider provider) {
		this.view = view;
		this.provider = provider;
	}

	@Override
	public void run() {
		if (this.view.provider != this.provider) {
			return;
		}
		PackLoader monitor = ((NetworkManager) this.provider.contextProvider).monitor;
		String status = monitor != null ? monitor.getStatus() : null;
		if (status == null) {
			return;
		}
		this.view.pane.clear();
		String[] lines = status.split("\n");
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].trim().length() > 0) {
				this.view.pane.addChild(new TextLabel(lines[i]), false);
			}
		}
	}
}
