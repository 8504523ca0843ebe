package components;

import app.graphics.Batch;
import app.pixel.Canvas;
import app.ui6.GameSceneBase;
import registry.Registry;

/**
 * The tool component: a tool frame cut from the toolbar sheet, its frame stretched over the
 * component with the top image along its top edge and the bottom image along its bottom edge, at
 * the frame's size unless its layout gives it another.
 */
public final class ToolComponent extends GameSceneBase {

	/** The registry that built the component. */
	public final Registry registry;

	public final Canvas frame;

	public final Canvas top;

	public final Canvas bottom;

	public ToolComponent(final Registry registry, final Canvas frame, final Canvas top, final Canvas bottom) {
		this.registry = registry;
		this.frame = frame;
		this.top = top;
		this.bottom = bottom;
	}

	@Override
	public final int measurePreferredWidth(final int height) {
		return this.getMaxWidth();
	}

	@Override
	public final int measurePreferredHeight(final int width) {
		return this.getMarginLeft();
	}

	@Override
	public final int getMaxWidth() {
		return this.frame.getWidth();
	}

	/** The natural height, as the other widgets of a scene report it here. */
	@Override
	public final int getMarginLeft() {
		return this.frame.getHeight();
	}

	@Override
	public final void render(final Batch batch) {
		this.frame.drawRegion(batch, 0, 0, this.width, this.height);
		this.top.drawRegion(batch, 0, 0, this.width, this.top.getHeight());
		this.bottom.drawRegion(batch, 0, this.height - this.bottom.getHeight(), this.width, this.bottom.getHeight());
	}
}
