package app.task;

import app.async.Callback;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.ui8.TextLabel;

/**
 * Receives the pack monitor's entries for the entry list screen (kind 0): a row is added to the
 * screen's list for each entry, and the list takes the place of the status view. A failure shows
 * the list as far as it got, and the error.
 */
public final class EntryListTask extends Callback<Object> {

	public final EntryListScreen screen;
	public final ComponentProvider provider;
	public final int kind;

	public EntryListTask(EntryListScreen screen, ComponentProvider provider, int kind) {
		this.screen = screen;
		this.provider = provider;
		this.kind = kind;
	}

	@Override
	public void onSuccess(Object events) {
		EntryListPanel panel = (EntryListPanel) screen.content.view;
		if (events instanceof Object[]) {
			for (Object entry : (Object[]) events) {
				panel.list.addChild(new TextLabel(String.valueOf(entry)), false);
			}
		} else if (events != null) {
			panel.list.addChild(new TextLabel(String.valueOf(events)), false);
		}
		screen.showList();
	}

	@Override
	public void onFailure(Exception error) {
		screen.showList();
		AbstractFontRenderer.showThrowablePopup(error, null);
	}
}
