package app.ui2;

import app.effects.NineSliceLayout;
import app.graphics.Batch;
import app.model4.AlignedWidget;
import widget.Element;

/**
 * Shows its content over a nine-slice frame that is stretched to the box's bounds.
 */
public final class FramedBox extends AlignedWidget {
	public final NineSliceLayout background;
	/** 0 for the chat panel's frame, 1 for the frame of its input field. */
	public final int kind;

	public FramedBox(Element content, NineSliceLayout background, int kind) {
		super(content);
		this.background = background;
		this.kind = kind;
	}

	/**
	 * The chat panel's frame: its content framed by the panel's background.
	 */
	public FramedBox(ChatPanel chat, Element content) {
		this(content, chat.background, 0);
	}

	/**
	 * Draws the frame alone into the given rectangle.
	 */
	public final void draw(Batch batch, int x, int y, int width, int height) {
		this.background.draw(batch, x, y, width, height);
	}

	@Override
	public void render(Batch batch) {
		this.draw(batch, 0, 0, this.width, this.height);
		super.render(batch);
	}
}
