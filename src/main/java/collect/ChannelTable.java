package collect;

import app.collect.ObjectMap;

/**
 * The chat channels of a session: entries holds each open channel's entry by its ChannelKind.
 */
public final class ChannelTable {
	public final ObjectMap entries = new ObjectMap(4);
}
