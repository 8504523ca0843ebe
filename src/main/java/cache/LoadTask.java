package cache;

import app.async.Callback;
import app.editor.AbstractFontRenderer;
import core.DoneCallback;
import app.asset.Holder;
import queue.QueueScreen;

/**
 * Runs once the loads that a screen waits for have settled; kind tells the screen.
 * <ul>
 * <li>4: the queue screen (screen: the QueueScreen, result: the box its stats feed fills); the
 * status view that was shown while loading gives way to the list again, and a failure is
 * shown.</li>
 * </ul>
 */
public final class LoadTask extends Callback<Object> implements DoneCallback {

	public final Object screen;
	public final Holder result;
	public final int kind;

	public LoadTask(Object screen, Holder result, int kind) {
		this.screen = screen;
		this.result = result;
		this.kind = kind;
	}

	/** The loads have settled without a failure. */
	@Override
	public void onDone() {
		onSuccess();
	}

	@Override
	public void onSuccess() {
		switch (kind) {
		default:
			// 4
			((QueueScreen) screen).showList();
			return;
		}
	}

	@Override
	public void onFailure(Exception error) {
		switch (kind) {
		default:
			// 4
			((QueueScreen) screen).showList();
			AbstractFontRenderer.showThrowablePopup(error, null);
			return;
		}
	}
}
