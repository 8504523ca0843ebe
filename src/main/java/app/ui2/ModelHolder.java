package app.ui2;

/**
 * Holds a ClanScreen under the field name model.
 */
public final class ModelHolder {
	public final ClanScreen model;

	public ModelHolder(ClanScreen screen){
		this.model = screen;
	}
}
