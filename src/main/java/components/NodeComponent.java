package components;

import layout.RegionSet;
import registry.Registry;

/**
 * The node component: a node drawn from the five slices of one strip (see RegionSet.draw), at
 * their natural size unless its layout gives it another.
 */
public final class NodeComponent extends StripComponent {

	/** The kind that app.ui10.NodeFactory registers under, so Registry.create(FACTORY) builds one. */
	public static final int FACTORY = 0;

	public NodeComponent(final Registry registry, final RegionSet regions) {
		super(registry, regions);
	}
}
