package client;

import app.collect.ObjectList;
import packs.PackEntry;

/**
 * The map packs that the client lists, in the order they are shown: one PackEntry a pack, so that
 * row i of a list built from it is entry i. The adapter is told when the list's content has to be
 * read again.
 */
public class MapList extends ObjectList<PackEntry> {

	/** Reads the content of a list again. */
	public interface Adapter {
		void reload();
	}

	/** Told when the list has to be read again; set by the view that shows the list. */
	public Adapter adapter;

	public MapList() {
		super();
	}
}
