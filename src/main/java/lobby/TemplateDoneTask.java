package lobby;

import app.gameui.Callback;

/**
 * Told when the "Template Created" message is closed. Kind 0 is the only kind created; owner is
 * the runner that showed the message.
 */
public final class TemplateDoneTask implements Callback {
	public final Object owner;
	public final int kind;

	public TemplateDoneTask(Object owner, int kind) {
		this.owner = owner;
		this.kind = kind;
	}

	@Override
	public void onProgress(int progress) {
	}

	@Override
	public void onDone() {
		// The template is stored on the server before the message shows; closing it ends the job.
	}
}
