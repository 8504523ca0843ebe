package app.questui;

import app.codec3.ZoneEntry;
import app.daemon.ComponentProvider;
import app.ranking2.RankedPlayer;

/**
 * What the detail dialog of a selected quest entry is opened with: the game it runs in, the zones
 * shown as its tabs and the players shown beside them.
 */
public final class QuestSelection {
	public final ComponentProvider source;
	public final ZoneEntry[] key;
	public final RankedPlayer[] value;

	public QuestSelection(ComponentProvider source, ZoneEntry[] key, RankedPlayer[] value) {
		this.source = source;
		this.key = key;
		this.value = value;
	}
}
