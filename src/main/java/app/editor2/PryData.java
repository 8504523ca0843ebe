package app.editor2;

import app.behavior.ForwardingHandle;
import app.collect.Builder;

/**
 * Source of a unit list: the editor handle whose palette holds the game data the units come from,
 * and the per-index caches of the list's rows (the unit code and suffix each label was built for,
 * the built labels, and the wrappers of the "complete" icons).
 */
public final class PryData {
	public ForwardingHandle handle;
	public final Builder codeCache = new Builder(64, 3);
	public final Builder suffixCache = new Builder(64, 3);
	public final Builder labelCache = new Builder(64, 3);
	public final Builder iconCache = new Builder(64, 3);
}
