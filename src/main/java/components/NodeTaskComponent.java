package components;

import layout.RegionSet;
import registry.Registry;

/**
 * The node task component: the task of a node, drawn from the five slices of one strip (see
 * RegionSet.draw), at their natural size unless its layout gives it another.
 */
public final class NodeTaskComponent extends StripComponent {

	/** The kind that app.ui10.NodeTaskFactory registers under, so Registry.create(FACTORY) builds one. */
	public static final int FACTORY = 28;

	public NodeTaskComponent(final Registry registry, final RegionSet regions) {
		super(registry, regions);
	}
}
