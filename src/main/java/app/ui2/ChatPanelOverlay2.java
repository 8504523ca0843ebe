package app.ui2;

/**
 * The chat panel's own listener, chosen by kind: 0 listens to the message panel and expands the
 * chat when it is touched, 1 listens to the chat pages and rebuilds the tabs when a page changes.
 */
public final class ChatPanelOverlay2 implements Runnable {
	public final ChatPanel panel;
	public final int kind;

	public ChatPanelOverlay2(ChatPanel panel, int kind) {
		this.panel = panel;
		this.kind = kind;
	}

	@Override
	public void run() {
		switch (this.kind) {
			case 0:
				this.panel.setExpanded(true);
				return;
			default:
				this.panel.rebuildTabs();
		}
	}
}
