package components;

import layout.RegionSet;
import registry.Registry;

/**
 * The group component: a group drawn from the five slices of one strip (see RegionSet.draw), at
 * their natural size unless its layout gives it another.
 */
public final class GroupComponent extends StripComponent {

	/** The kind that app.ui10.GroupFactory registers under, so Registry.create(FACTORY) builds one. */
	public static final int FACTORY = 29;

	public GroupComponent(final Registry registry, final RegionSet regions) {
		super(registry, regions);
	}
}
