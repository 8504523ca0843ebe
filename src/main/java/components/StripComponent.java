package components;

import app.graphics.Batch;
import app.ui6.GameSceneBase;
import layout.RegionSet;
import registry.Registry;

/**
 * A component drawn from the five slices of one strip (see RegionSet.draw), at their natural size
 * unless its layout gives it another; the components of the kinds give their factory's number.
 */
public abstract class StripComponent extends GameSceneBase {

	/** The registry that built the component. */
	public final Registry registry;

	public final RegionSet regions;

	protected StripComponent(final Registry registry, final RegionSet regions) {
		this.registry = registry;
		this.regions = regions;
	}

	@Override
	public final int measurePreferredWidth(final int height) {
		return this.regions.getWidth();
	}

	@Override
	public final int measurePreferredHeight(final int width) {
		return this.regions.getHeight();
	}

	@Override
	public final int getMaxWidth() {
		return this.regions.getWidth();
	}

	/** The natural height, as the other widgets of a scene report it here. */
	@Override
	public final int getMarginLeft() {
		return this.regions.getHeight();
	}

	@Override
	public final void render(final Batch batch) {
		this.regions.draw(batch, 0, 0, this.width, this.height);
	}
}
