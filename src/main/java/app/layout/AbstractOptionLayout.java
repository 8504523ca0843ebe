/*
 * Holds the two transitions, the panel view, the insets and the size bounds, copied from an
 * OptionLayoutSpec when the layout is built. It also offers two static helpers. resolveFocus walks
 * a container's groups depth-first to learn whether any group comes after a given one.
 * renderOption uses that answer so that only a group with no group after it paints the
 * horizontally scrolling view. The instance render method draws nothing.
 */
package app.layout;

import app.effects.TiledFill;
import app.graphics.Batch;
import app.atlas.RenderContext;
import app.menu2.BaseGroup;
import app.menu2.SwipeBase;
import app.nodes.Node;
import app.pixel.Canvas;
import app.geometry.Insets;
import app.geometry2.Size;
import timeline.Timeline;
import widget.AbstractContainer;

public abstract class AbstractOptionLayout implements Node {

	public final Timeline leftSide;
	public final Timeline rightSide;
	public final Canvas view;
	public final Insets insets;
	public final Size minimumBounds;
	public final Size maximumBounds;

	public AbstractOptionLayout(final OptionLayoutSpec spec) {
		super();
		this.leftSide = spec.leftSide;
		this.rightSide = spec.rightSide;
		this.view = spec.view;
		this.insets = spec.insets;
		this.minimumBounds = spec.minimumBounds;
		this.maximumBounds = spec.maximumBounds;
	}

	// TRUE: another group follows the target; null: the target was passed with nothing after it; FALSE: target not found
	public static Boolean resolveFocus(final AbstractContainer container, final BaseGroup target, boolean searching) {

		for (int i = 0; i < container.children.size; i++) {
			final SwipeBase child = (SwipeBase)container.children.get(i);
			if (child instanceof BaseGroup) {

				if (child == target) {
					searching = true;
				}
				else {
					if (searching) {
						return Boolean.TRUE;
					}
				}

				// Recursing after the target has just been matched carries searching=true, so a
				// group nested inside the target also counts as following it.
				final Boolean resolved = resolveFocus(child, target, searching);
				if (resolved == null) {
					searching = true;
				}
				else if (resolved) {
					return Boolean.TRUE;
				}

			}
		}

		return ((searching) ?null :Boolean.FALSE);
	}

	public static void renderOption(final RenderContext context, final BaseGroup state, final Canvas view) {

		final AbstractContainer container = state.getOwner();
		// The view is painted when the result is FALSE or null, that is when no group comes after
		// this one.
		final Boolean searchResult = resolveFocus(container, state, false);
		if (searchResult != Boolean.TRUE) {
			final int width = state.width;
			final int height = state.height;
			final long tick = context.timestamp;
			final int frameWidth;
			// When the view is a TiledFill, the scroll period is the width of its inner tile and
			// not the width of the wrapper.
			if (view instanceof TiledFill) {
				final TiledFill viewWrapper = (TiledFill)view;
				frameWidth = viewWrapper.child.getWidth();
			}
			else {
				frameWidth = view.getWidth();
			}
			// scroll the view horizontally over time
			if (frameWidth > 0) {
				// The guard keeps the modulo away from zero. Example: a timestamp of 1234 and a
				// frame width of 40 give 1234/50 = 24, and 24 % 40 = 24.
				context.setFrame((context.timestamp / 50L) % frameWidth, 0.0F);
			}

			// Starting one frame width to the left and widening by the same amount keeps the
			// shifted image covering 0..width.
			view.drawRegionTimed(context, -frameWidth, 0, frameWidth + width, height, tick);
			if (frameWidth > 0) {
				// endFrame runs only when setFrame ran, so the two calls stay paired.
				context.endFrame();
			}

		}
	}

	/**
	 * input gives the right-side transition and output the left-side one.
	 */
	@Override
	public final Timeline input() {
		return this.rightSide;
	}

	@Override
	public final Timeline output() {
		return this.leftSide;
	}

	@Override
	public final void render(final Batch context) {
	}

}
