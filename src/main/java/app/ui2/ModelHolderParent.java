package app.ui2;

import app.asset.Holder;

/**
 * The panel that a ModelHolder belongs to; its sidebar slot holds the UserSidebarController shown
 * beside the clan screen.
 */
public final class ModelHolderParent {
	public final Holder sidebar = new Holder();
}
