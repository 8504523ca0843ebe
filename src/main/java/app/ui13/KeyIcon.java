package app.ui13;

import app.font.Alignment;
import app.font.ScaledFont;
import app.font.ScopedStateNode;
import app.font.TintSettings;
import app.format.FormatBase;
import app.graphics.BatchApi;
import app.pixel.SimpleCanvas;

/**
 * The icon of a key or gesture in a text ({@link GameBase#keyIcon}, {@link GameBase#gestureIcons}):
 * its name in white on a dark grey cap, a plain placeholder for the key and gesture art.
 */
public final class KeyIcon extends SimpleCanvas {

	/** Padding around the name, in pixels. */
	private static final int PADDING = 3;

	/** The cap colour and the text colour. */
	private static final int CAP_COLOR = 0xff404040;
	private static final int TEXT_COLOR = 0xffffffff;

	/** The name shown on the cap. */
	public final String text;

	/** The font, made on first use, once the fonts have been loaded. */
	private ScopedStateNode font;

	public KeyIcon(String text) {
		this.text = text;
	}

	private ScopedStateNode font() {
		if (this.font == null) {
			this.font = ScopedStateNode.withState(ScaledFont.ofWidth(FormatBase.topAlign, 11.5f), TintSettings.createDefault());
		}
		return this.font;
	}

	@Override
	public int getWidth() {
		return font().measureText(this.text) + 2 * PADDING;
	}

	@Override
	public int getHeight() {
		return font().lineHeight() + 2 * PADDING;
	}

	@Override
	public void drawRegionTimed(BatchApi batch, int x, int y, int width, int height, long timeMs) {
		batch.fillRect(x, y, width, height, CAP_COLOR);
		font().drawAligned(batch, this.text, TEXT_COLOR, x, y, width, height, Alignment.CENTRED, Alignment.CENTRED);
	}

	/** A still icon: nothing to start. */
	@Override
	public void run() {
	}

	/** A still icon: nothing to stop. */
	@Override
	public void pause() {
	}
}
