package game.data;

import app.ids.IntCode;

/**
 * What an id stands for once it is resolved: the id and the name to show for it.
 */
public final class ResolvedEntry {
	public final IntCode id;
	public final String name;

	public ResolvedEntry(IntCode id, String name) {
		this.id = id;
		this.name = name;
	}
}
