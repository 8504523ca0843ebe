package app.editor2;

import app.editor7.MapValidatedBundle;
import app.graphics.Clock;
import app.ui8.BaseMenu;

/**
 * The list of an edit list dialog, showing one kind of the bundle's entries: the campaign's
 * missions, its triggers, its alliances or its factions. The constructor picks the kind; the
 * extra byte, char or int argument only selects the overload. A ListEntryModel of the matching
 * kind keeps the rows in step with the entries each frame.
 */
public final class ListMenuTable extends BaseMenu {
	public final EditListDialog owner;
	public final MapValidatedBundle bundle;
	public final ListEntryModel updater;

	/** The campaign's missions. */
	public ListMenuTable(EditListDialog owner, MapValidatedBundle bundle) {
		super(128);
		this.owner = owner;
		this.bundle = bundle;
		this.updater = new ListEntryModel(this, this, 3);
	}

	/** The triggers. */
	public ListMenuTable(EditListDialog owner, MapValidatedBundle bundle, byte triggers) {
		super(128);
		this.owner = owner;
		this.bundle = bundle;
		this.updater = new ListEntryModel(this, this, 4);
	}

	/** The alliances (the world's boards). */
	public ListMenuTable(EditListDialog owner, MapValidatedBundle bundle, char alliances) {
		super(128);
		this.owner = owner;
		this.bundle = bundle;
		this.updater = new ListEntryModel(this, this, 5);
	}

	/** The factions (the world's units). */
	public ListMenuTable(EditListDialog owner, MapValidatedBundle bundle, int factions) {
		super(128);
		this.owner = owner;
		this.bundle = bundle;
		this.updater = new ListEntryModel(this, this, 6);
	}

	@Override
	public final void update(Clock clock) {
		this.updater.sync();
		super.update(clock);
	}
}
