package app.presenters;

import app.calendar.TemplateEditor;
import app.codec3.Objective;
import schedule.Schedule;
import app.ui13.GameBase;
import app.version.ScreenHolder;
import icons.ForwardingView;
import icons.ViewBase;

/**
 * Shows an editor view in a panel together with the source that it edits. Kind 11 holds the
 * template editor of the event editor, whose template is the source; kind 12 is the template
 * editor's own holder, whose source is the schedule that it edits. The listener is told of the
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
	 * Shows the given source in the editor: a template is shown in the template editor.
	 */
	public final void setSource(Object source) {
		this.source = source;
		switch (kind) {
			case 11:
			default:
				if (source == null || source instanceof ScreenHolder) {
					((TemplateEditor) target).template = (ScreenHolder) source;
				}
				return;
		}
	}

	/**
	 * The event objective that the editor holds, to be saved or deleted; an editor that holds
	 * none fails, so that the caller shows the error and keeps the editor open.
	 */
	public final Objective buildObjective() {
		if (!(source instanceof Objective)) {
			throw new IllegalStateException(GameBase.tr("NoEventSelected[i18n]: No event selected."));
		}
		return (Objective) source;
	}

	/** Shows the given schedule in the template editor; null shows none. */
	public final void setSchedule(Schedule schedule) {
		this.source = schedule;
	}

	/**
	 * The schedule that the editor holds, to be saved or deleted; an editor that holds none fails,
	 * so that the caller shows the error and keeps the editor open.
	 */
	public final Schedule buildSchedule() {
		if (!(source instanceof Schedule)) {
			throw new IllegalStateException(GameBase.tr("NoScheduleSelected[i18n]: No schedule selected."));
		}
		return (Schedule) source;
	}
}
