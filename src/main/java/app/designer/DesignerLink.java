package app.designer;

/**
 * A link from a designer task to the panel that it belongs to (its owner).
 */
public final class DesignerLink {

	public final DesignerPanel owner;

	public DesignerLink(DesignerPanel owner) {
		this.owner = owner;
	}
}
