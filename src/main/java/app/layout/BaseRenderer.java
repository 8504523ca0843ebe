package app.layout;

import app.atlas.RenderContext;
import app.graphics.Batch;
import app.menu2.BaseGroup;
import app.nodes.ActionNode;
import app.pixel.Canvas;
import app.geometry.Insets;
import app.geometry2.Size;
import timeline.Timeline;

/**
 * Base renderer that takes its settings from a {@link BaseConfig}.
 */
public abstract class BaseRenderer implements ActionNode {

    /** Layout timeline for the bounds of this element. */
    public final Timeline bounds;

    /** Layout timeline for the padding of this element. */
    public final Timeline padding;

    /** Primary font of this element. */
    public final Canvas font;

    /** Default inset around this element. */
    public final Insets insets;

    /** Minimum width and height. */
    public final Size minSize;

    /** Maximum width and height. */
    public final Size maxSize;

    /** Font passed to the option renderer. */
    public final Canvas textStyle;

    /**
     * Left for subclasses to set; render passes it on as is.
     */
    protected BaseGroup model;

	/**
	 * @param config source of the layout timelines
	 */
	public BaseRenderer(final BaseConfig config) {
		// Copies the config's values; the config's margin becomes insets and textFont becomes
		// textStyle.
		bounds = config.bounds;
		padding = config.padding;
		font = config.font;
		insets = config.margin;
		minSize  = config.minSize;
		maxSize  = config.maxSize;
		textStyle  = config.textFont;
	}

	/**
	 * @return the bounds timeline
	 */
	@Override
	public final Timeline output() {
		return bounds;
	}

	/**
	 * @return the padding timeline
	 */
	@Override
	public final Timeline input() {
		return padding;
	}

	/**
	 * Default rendering: delegates to {@link AbstractOptionLayout#renderOption}.
	 *
	 * @param batch the current render pass
	 */
	@Override
	public void render(final Batch batch) {
		final BaseGroup model = this.model;
		final Canvas textFont = textStyle;
		// The batch must be a RenderContext or the cast throws.
		AbstractOptionLayout.renderOption((RenderContext)batch, model, textFont);
	}

}
