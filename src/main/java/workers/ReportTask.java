package workers;

import app.async.Callback;
import app.editor.AbstractFontRenderer;
import app.gameui.Label;
import app.mail.SyncManager;
import app.task.DialogActionHandler;
import app.ui12.ReportIncidentScreen;
import app.ui13.GameBase;
import callbacks.ActionCallback;
import callbacks.ReportData;
import feedback.PaymentCallback;

/**
 * Sends a report that a dialog was filled in for. Kind 15: an incident report from
 * ReportIncidentScreen, whose handler holds the untranslated topic keys as its secondary. The mail
 * folder hands over the topic the report goes to; the report is posted there with the screenshot,
 * and the reply (ActionCallback 27) hides the label, confirms and closes the dialog.
 */
public final class ReportTask extends Callback<Object> {
	public final DialogActionHandler handler;
	public final Label label;
	public final int kind;

	public ReportTask(DialogActionHandler handler, Label label, int kind) {
		super();
		this.handler = handler;
		this.label = label;
		this.kind = kind;
	}

	@Override
	public void onSuccess(Object result) {
		SyncManager topic = (SyncManager) result;
		ReportIncidentScreen screen = (ReportIncidentScreen) this.handler.primary;
		// Report stays disabled until a topic is picked, so the index is a valid one.
		String reason = ((String[]) this.handler.secondary)[screen.categoryList.selectedIndex];
		CharSequence description = screen.descriptionField.getText();
		String report = "{BOLD}Report{/BOLD}: " + GameBase.translateNoContext(reason)
				+ (description != null && description.length() > 0 ? "{WRAP}{WRAP}" + description : "");
		PaymentCallback reply = new PaymentCallback(this.label, new ReportData(screen));
		// The screenshot goes along as the attachment, without a thumbnail.
		topic.requestRecords(new ActionCallback(reply, 27), report, null, screen.previewView.getImage());
	}

	@Override
	public void onFailure(Exception error) {
		this.label.hide();
		AbstractFontRenderer.show(error, null);
	}
}
