package app.task;

import app.asset.Holder;
import app.async.Callback;
import app.editor.AbstractFontRenderer;
import app.ui8.TextLabel;
import core.DoneCallback;
import layout.Pane;
import root.RootToolsPanel;
import root.RootToolsScreen;

/**
 * Runs once the requests that a screen waits for have settled; kind tells the screen.
 * <ul>
 * <li>1: the root tools screen (screen: the RootToolsScreen; first: the names of the root tools,
 * second: the status text of the pack servers); the status line and one row a tool are added to
 * the list, which then takes the place of the status view. A failure shows the list as far as
 * the answers go, and the error.</li>
 * </ul>
 */
public final class RootListTask extends Callback<Object> implements DoneCallback {

	public final Object screen;
	public final Holder first;
	public final Holder second;
	public final int kind;

	public RootListTask(Object screen, Holder first, Holder second, int kind) {
		this.screen = screen;
		this.first = first;
		this.second = second;
		this.kind = kind;
	}

	/** The requests have settled without a failure. */
	@Override
	public void onDone() {
		onSuccess();
	}

	@Override
	public void onSuccess() {
		switch (kind) {
		default:
			// 1
			fillList((RootToolsScreen) screen);
			return;
		}
	}

	@Override
	public void onFailure(Exception error) {
		switch (kind) {
		default:
			// 1
			fillList((RootToolsScreen) screen);
			AbstractFontRenderer.showThrowablePopup(error, null);
			return;
		}
	}

	private void fillList(RootToolsScreen screen) {
		Pane list = ((RootToolsPanel) screen.content.view).list;
		if (second.value != null) {
			list.addChild(new TextLabel((CharSequence) second.value), false);
		}
		if (first.value != null) {
			for (String name : (String[]) first.value) {
				list.addChild(new TextLabel(name), false);
			}
		}
		screen.showList();
	}
}
