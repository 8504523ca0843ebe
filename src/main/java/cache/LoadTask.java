package cache;

import app.async.Callback;
import app.editor.AbstractFontRenderer;
import core.DoneCallback;
import app.asset.Holder;
import layout.Pane;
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
			showList((QueueScreen) screen);
			return;
		}
	}

	@Override
	public void onFailure(Exception error) {
		switch (kind) {
		default:
			// 4
			showList((QueueScreen) screen);
			AbstractFontRenderer.showThrowablePopup(error, null);
			return;
		}
	}

	private static void showList(QueueScreen screen) {
		Pane pane = screen.pane;
		pane.removeChild(screen.statusView);
		if (!pane.hasChild(screen.listView)) {
			pane.addChild(screen.listView, true);
		}
	}
}
