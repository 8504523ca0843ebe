/*
 * Draws a CanvasWidget with a progress overlay when its source piece has a definition, nonzero
 * progress and a linked owner. drawRegionTimed picks a color and decides whether to show the bar.
 * If it does, it draws the content twice: once tinted grey and clipped above the progress line,
 * and once tinted in the chosen color and clipped below it. It then draws a percentage label. The
 * run, pause and size queries are all passed on to the wrapped widget.
 */
package app.overlay;

import app.font.Alignment;
import app.font.FontMetrics;
import app.font.ScaledFont;
import app.font.ScopedStateNode;
import app.font.TintSettings;
import app.format.FormatBase;
import app.graphics.BatchApi;
import app.model5.Piece;
import app.pixel.SimpleCanvas;
import controller.GameController;
import widget3.CanvasWidget;

/** A class that extends SimpleCanvas, used to display a progress bar with specific drawing logic. */
public final class ProgressBar extends SimpleCanvas {

	/** The CanvasWidget whose content is drawn under the bar. */
	public final CanvasWidget content;
	
	/** A scoped state node for text rendering. */
	public final ScopedStateNode label;

	/** The label text for the current progress bar. */
	public String labelText = null;
	
	/** The last recorded percentage of progress. */
	public int lastPercent = Integer.MIN_VALUE;

	/** Constructs a new ProgressBar instance with the specified game controller. */
	public ProgressBar(GameController controller) {
		content = new CanvasWidget(controller, null);
		var font = ScaledFont.ofWidth(FormatBase.topAlign, 11.5f);
		var tint = TintSettings.createDefault();
		tint.setHoverColor(-0x1000000);
		label = ScopedStateNode.withState(font, tint);
	}

	/** {@inheritDoc} */
	@Override
	public void drawRegionTimed(
		BatchApi g, int x, int y,
		int width, int height, long ms
	) {
		int newHeight = height;
		int newWidth = width;
		// The cast requires content.source to be a Piece or null, and null skips the bar entirely.
		var piece = (Piece) content.source;
		boolean showBar = false;
		int theColor = 0;
		if (null != piece
			&& piece.hasDefinition
			&& piece.progress.position != 0) {
			// Negative progress always shows the bar. At maximum progress it shows only if the
			// owner is owned and its forge's delModels holds this model. Otherwise it shows only
			// if the owner is owned and modModels holds the model.
			if (piece.linked) {
				var owner = piece.link.target;
				if (null != owner) {
					if (piece.progress.position < 0) {
						showBar = true;
						theColor = 0xffaaff32;
					} else {
						if (piece.progress.isAtMax()) {
							if (!owner.owned) {
								showBar = false;
							} else {
								var config = owner.forge;
								var mod = piece.model;
								showBar = config.delModels.contains(mod, false);
							}
							theColor = 0xffff6528;
						} else {
							if (!owner.owned) {
								showBar = false;
							} else {
								var config = owner.forge;
								var mod = piece.model;
								showBar = config.modModels.contains(mod, false);
							}
							theColor = 0xff00b9ff;
						}
					}
				} else {
					showBar = false;
					theColor = 0xffffffff;
				}
			} else {
				showBar = false;
			}
			
			if (showBar) {
				// For example, percent 30 with height 100 gives newH 70 and newHeight 70, so the
				// dimmed, grey part covers the top 70 pixels and the colored part covers the
				// bottom 30.
				int percent = piece.progress.computeRatio(100);
				int w = newWidth - 4;
				int newH = 100 - percent;
				float _x = x;
				newHeight = (newH * height / 100);
				float _y = y + newHeight;

				// Transparent part
				float x_w = x + w;
				float y_h = y + height;
				final int dimmed = 0x80000000;
				final int alt = 0xff707070;
				g.fillRect(_x - 2, y + 6, newWidth + 1, newHeight - 6, dimmed);
				// The clip spans x to x + w horizontally and y to the progress line vertically, so
				// this pass only fills the part not yet reached.
				g.clipRect(_x, x_w, y, _y);
				g.setColorOp(0, 0);
				g.pushColor(alt);
				content.drawRegionTimed(g, x, y, w, height, ms);
				g.popColor();
				g.restoreState();
				g.flush();

				// Opaque part
				g.drawLine(_x - 2, _y, x_w + 2, _y, theColor);
				g.clipRect(_x, x_w, _y, y_h);
				g.setColorOp(0, 0);
				g.pushColor(theColor);
				content.drawRegionTimed(g, x, y, w, height, ms);
				g.popColor();
				g.restoreState();
				g.flush();

				// Text
				if (percent != lastPercent) {
					labelText = percent + "%";
					lastPercent = percent;
				}
				ScopedStateNode label = this.label;
				label.drawAligned(g, labelText, theColor,
					x - 10, y + height - ((FontMetrics) label.wrapped).lineHeight() + 2,
					newWidth + 6, ((FontMetrics) label.wrapped).lineHeight(), Alignment.POPULAR_OPPOSITE, Alignment.POPULAR
				);
			}
		}

		// Without a bar the content is drawn unchanged
		if (!showBar) {
			// This path never changes newWidth or newHeight, so the content gets the full region.
			content.drawRegionTimed(g, x, y, newWidth, newHeight, ms);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void run() {
		content.run();
	}
	
	/** {@inheritDoc} */
	@Override
	public void pause() {
		content.pause();
	}

	/** {@inheritDoc} */
	@Override
	public int getWidth() {
		// All size queries go to content.view, so the bar never changes the layout size.
		var source = content.view;
		return source.getWidth();
	}

	/** {@inheritDoc} */
	@Override
	public int getHeight() {
		var source = content.view;
		return source.getHeight();
	}

	/** {@inheritDoc} */
	@Override
	public int getWidthAt(int height) {
		var source = content.view;
		return source.getWidthAt(height);
	}

	/** {@inheritDoc} */
	@Override
	public int getHeightAt(int width) {
		var source = content.view;
		return source.getHeightAt(width);
	}
}
