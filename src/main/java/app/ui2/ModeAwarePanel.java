package app.ui2;

import app.layout.ButtonPanelView;
import app.menu2.PopupWidget;
import widget.Element;

/**
 * Popup of a screen that switches what it shows (the community tabs, kind 0, or the minimap,
 * kind 1); the screen sets the label to the shown mode and puts the content in.
 */
public final class ModeAwarePanel extends PopupWidget {
	public final Object owner;
	public final int kind;

	public ModeAwarePanel(Object owner, ButtonPanelView skin, int kind) {
		super(skin, null, null, null);
		this.owner = owner;
		this.kind = kind;
	}

	/** Replaces what the popup shows. */
	public final void setContent(Element content) {
		this.setContentView(content);
	}

	/** Replaces what the popup shows, as setContent does. */
	public final void setBody(Element body) {
		this.setContentView(body);
	}

	/** Lays the popup out again on its next update, after its content or label changed. */
	public final void relayout() {
		this.layoutDirty = true;
	}

	/**
	 * Shows the current mode again with fresh data: the community popup reopens its remembered tab
	 * (kind 0); any other popup is laid out again.
	 */
	public final void reload() {
		if (this.kind == 0) {
			CommunityPanel panel = (CommunityPanel) this.owner;
			panel.selectTab(null, null, panel.tabLocked);
		} else {
			this.relayout();
		}
	}
}
