package async;

import app.callback.CallbackRouter;
import app.gameui.Label;
import app.tasks2.DispatchTask;

/**
 * Hands a task's progress to the main thread. Kind 2: the progress label of the router's
 * dispatch task shows the percentage after its text.
 */
public final class ProgressRelay implements Runnable {
	public final int kind;
	public final CallbackRouter router;
	public final float progress;

	public ProgressRelay(CallbackRouter router, float progress, int kind) {
		this.kind = kind;
		this.router = router;
		this.progress = progress;
	}

	@Override
	public final void run() {
		switch (this.kind) {
			default: {
				Label label = (Label) ((DispatchTask) this.router.target).target;
				String text = String.valueOf(label.text);
				// A percentage shown before is replaced, not appended again.
				int cut = text.lastIndexOf(" (");
				if (cut >= 0 && text.endsWith("%)")) {
					text = text.substring(0, cut);
				}
				label.text = text + " (" + Math.round(this.progress * 100.0F) + "%)";
				return;
			}
		}
	}
}
