package app.ui2;

/**
 * Holds a ClanScreen under the field name model.
 */
public final class ModelHolder {
	public final ClanScreen model;
	/** The panel this holder belongs to, whose sidebar slot holds the sidebar controller. */
	public ModelHolderParent parent;

	public ModelHolder(ClanScreen screen){
		this.model = screen;
	}
}
