package app.layout;

import app.callback5.ExtendedPairPredicate;
import app.events2.Listener;
import app.graphics.Batch;
import ui.widget.ContentWrapper;
import widget.Element;
import widget.EventSink;

/**
 * A box that hides its content on its own: while hidden is set, the content is shown until
 * hideTime and then fades out over FADE_TIME; while hidden is clear, the content always shows.
 * A hideTime of Long.MIN_VALUE hides it at once, one of Long.MAX_VALUE keeps it shown.
 */
public final class AutoHideBox extends ContentWrapper {

	/** The box's own style: it measures and draws nothing, so the box takes its content's size. */
	public static final app.callback5.FinalPairPredicate PLAIN = new app.callback5.FinalPairPredicate() {
		@Override
		public void handleNode(widget.Widget widget) {
		}

		@Override
		public int measurePreferredWidth(int index) {
			return 0;
		}

		@Override
		public int getMarginLeft() {
			return 0;
		}

		@Override
		public int measurePreferredHeight(int index) {
			return 0;
		}

		@Override
		public int getMaxWidth() {
			return 0;
		}

		@Override
		public void renderContent(Batch batch) {
		}

		@Override
		public void render(Batch batch) {
		}
	};

	/** How long the content takes to fade out once its hide time has come, in milliseconds. */
	public static final long FADE_TIME = 500L;

	/** True while the box hides its content once hideTime has passed. */
	public boolean hidden;

	/** The time, in milliseconds of the batch clock, at which the content starts to fade out. */
	public long hideTime = Long.MAX_VALUE;

	/**
	 * The style measures and draws the box itself, under its content.
	 */
	public AutoHideBox(ExtendedPairPredicate style, Element content) {
		super(style);
		// A null content leaves the box without a child instead of failing.
		if (content != null) {
			this.setSingleChild(content);
		}
	}

	/**
	 * The box keeps the style it was given at construction; only its content takes its models
	 * from the new owner's styles.
	 */
	@Override
	public final void attachTo(EventSink target) {
		final Element content = this.getSingleChild();
		if (content != null) {
			content.attachTo(target);
		}
	}

	/** The style given at construction is the box's spec, as in the other content wrappers. */
	@Override
	public final Listener getSpec() {
		return (Listener) this.owner;
	}

	/**
	 * The opacity of the content at the given time, from 0 (gone) to 255 (fully shown).
	 */
	public final int opacityAt(long time) {
		if (!this.hidden || time < this.hideTime) {
			return 255;
		}
		// hideTime + FADE_TIME is only formed once hideTime is known to lie before the time, so
		// the sum cannot overflow.
		if (time >= this.hideTime + FADE_TIME) {
			return 0;
		}
		return (int) (255L - (time - this.hideTime) * 255L / FADE_TIME);
	}

	@Override
	public final void render(Batch batch) {
		int opacity = opacityAt(batch.getTime());
		if (opacity <= 0) {
			return;
		}
		if (opacity >= 255) {
			super.render(batch);
			return;
		}
		batch.pushColor(opacity << 24 | 0x00FFFFFF);
		super.render(batch);
		batch.popColor();
	}

	@Override
	public final void renderContent(Batch batch) {
		int opacity = opacityAt(batch.getTime());
		if (opacity <= 0) {
			return;
		}
		if (opacity >= 255) {
			super.renderContent(batch);
			return;
		}
		batch.pushColor(opacity << 24 | 0x00FFFFFF);
		super.renderContent(batch);
		batch.popColor();
	}
}
