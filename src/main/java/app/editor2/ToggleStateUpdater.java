package app.editor2;

import app.codec2.ToolList;
import app.editor7.MapValidatedBundle;
import app.graphics.Clock;
import app.objects.Table;
import app.ui8.BaseMenu;

/**
 * The list of an editor dialog, kept in step with the entries it edits (a table's entries or a
 * tool list's items): each frame its ListEntryModel adds, relabels and removes rows so that row i
 * shows entry i.
 */
public final class ToggleStateUpdater extends BaseMenu {

	public final Object owner;
	public final Object source;
	public final MapValidatedBundle game;
	/** Kind 7 for a table's entries, 8 for a tool list's items. */
	public final ListEntryModel updater;

	public ToggleStateUpdater(EditorDialog owner, Table table, MapValidatedBundle game) {
		super(128);
		this.owner = owner;
		this.source = table;
		this.game = game;
		this.updater = new ListEntryModel(this, this, 7);
	}

	public ToggleStateUpdater(MusicEditorFrame owner, ToolList tools, MapValidatedBundle game) {
		super(128);
		this.owner = owner;
		this.source = tools;
		this.game = game;
		this.updater = new ListEntryModel(this, this, 8);
	}

	@Override
	public void update(Clock clock) {
		this.updater.sync();
		super.update(clock);
	}

	/** Brings the rows in step with the table or tool list at once, after it was reordered. */
	public void refresh() {
		this.updater.sync();
	}
}
