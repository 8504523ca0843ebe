package app.editor2;

import app.codec2.ToolList;
import app.collect.ObjectList;
import app.editor7.MapValidatedBundle;
import app.graphics.Clock;
import app.objects.Table;
import app.ui8.BaseMenu;

/**
 * The list of an editor dialog, kept in step with the entries it edits (a table's entries or a
 * tool list's items): each frame it adds, relabels and removes rows so that row i shows entry i.
 */
public final class ToggleStateUpdater extends BaseMenu {

	public final Object owner;
	public final Object source;
	public final MapValidatedBundle game;

	public ToggleStateUpdater(EditorDialog owner, Table table, MapValidatedBundle game) {
		super(128);
		this.owner = owner;
		this.source = table;
		this.game = game;
	}

	public ToggleStateUpdater(MusicEditorFrame owner, ToolList tools, MapValidatedBundle game) {
		super(128);
		this.owner = owner;
		this.source = tools;
		this.game = game;
	}

	private ObjectList entries() {
		return source instanceof Table ? ((Table) source).entries : ((ToolList) source).items;
	}

	@Override
	public void update(Clock clock) {
		ObjectList entries = entries();
		int count = entries != null ? entries.size : 0;
		for (int i = 0; i < count; i++) {
			String label = String.valueOf(entries.get(i));
			if (i >= getItemCount()) {
				addItem(label, null, null);
			} else if (!label.contentEquals(getItem(i).label)) {
				setItem(i, label, null, null);
			}
		}
		while (getItemCount() > count) {
			removeAt(getItemCount() - 1);
		}
		super.update(clock);
	}
}
