package app.ui2;

/**
 * The refresher of a tab entry of the community panel: once the entry's content changed (a group
 * deserted, ...), refresh recounts the notifications of its tab. Kind picks the tab: 0
 * administration, 1 private communication, 2 clan, 3 stream and watch.
 */
public final class ConfigEditorListener {
	public final CommunityPanel panel;
	public final int kind;

	public ConfigEditorListener(CommunityPanel panel, int kind) {
		this.panel = panel;
		this.kind = kind;
	}

	public void refresh() {
		switch (this.kind) {
			case 0:
				this.panel.updateRootCount();
				return;
			case 1:
				this.panel.updatePeerCount();
				return;
			case 2:
				this.panel.updateClanCount();
				return;
			default:
				this.panel.updateCastCount();
		}
	}
}
