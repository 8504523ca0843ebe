package app.presenters;

import app.calendar.AgentInfo;
import app.calendar.TemplateEditor;
import icons.ForwardingView;
import icons.ViewBase;

/**
 * Shows an editor view in a panel together with the source that it edits. Kind 11 holds the
 * template editor of the event editor, whose template is the source. The listener is told of the
 * editor's actions.
 */
public final class EventEditorPanelHolder extends ForwardingView {
	public final int kind;
	/** Told of the editor's actions; null for none. */
	public Object listener;
	/** What the editor shows; null for nothing. */
	public Object source;

	public EventEditorPanelHolder(ViewBase editor, int kind) {
		super(editor);
		this.kind = kind;
	}

	/**
	 * Shows the given source in the editor.
	 */
	public final void setSource(Object source) {
		this.source = source;
		switch (kind) {
			case 11:
			default:
				((TemplateEditor) target).template = (AgentInfo) source;
				return;
		}
	}
}
