package app.collect;

import app.platform.Platform;
import app.ui8.Action;

/**
 * Places holders whose load runs on the main thread (Builder.enqueueLoad): the holder's action is
 * queued for the next frame.
 */
public final class AbstractContainerHolder {

	private AbstractContainerHolder() {
	}

	/** Queues the holder's action (its run3) for the main thread's next frame. */
	public static void place(Action holder) {
		Platform.get().post(holder::run3);
	}
}
