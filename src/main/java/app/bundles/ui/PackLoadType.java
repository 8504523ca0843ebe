/*
 * Kinds of pack list that PackBrowserScreen.loadPack can request. MODDED goes through the
 * pending-pack request, and the other values each shape a search query.
 */
package app.bundles.ui;

public enum PackLoadType {
	MODDED, NORMAL, SELECT, SELECT_FEATURE, FORMAL, RECENT;

	static {
		PackLoadType[] values = values();
	}
}
