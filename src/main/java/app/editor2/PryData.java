package app.editor2;

import app.behavior.ForwardingHandle;

/**
 * Source of a unit list: the editor handle whose palette holds the game data the units come from.
 */
public final class PryData {
	public ForwardingHandle handle;
}
