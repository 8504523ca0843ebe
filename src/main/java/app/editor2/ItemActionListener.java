/*
 * Takes a chosen IntCode for a MusicEditorFrame, appends it to the frame's ToolList for kind 0 or
 * replaces the selected entry for any other kind, then reloads the frame's bundle.
 */
package app.editor2;

import app.codec2.ToolList;
import app.ids.IntCode;

public final class ItemActionListener implements ItemChosenListener {

	public final MusicEditorFrame owner;
	public final int kind;

	public ItemActionListener(MusicEditorFrame owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void accept(IntCode dataItem) {
		switch (this.kind) {
			case 0: {
				MusicEditorFrame frame = owner;
				frame.model.items.add(dataItem);
				frame.game.reload();
				break;
			}
			default: {
				MusicEditorFrame frame = owner;
				ToolList list = frame.model;
				int index = frame.panel.findSelectedIndex();
				list.items.set(index, dataItem);
				frame.game.reload();
			}
		}
	}
}
