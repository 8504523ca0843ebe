package app.ui3;

import app.callback5.ChainedPairPredicate;
import app.effects.SolidRect;
import app.events2.Listener;
import app.graphics.Batch;
import app.ui2.ComponentFactory2;
import icons.IconLinkResolver;
import icons.SimpleViewBase;
import metadata.NoOpListener;
import ui.widget.ContentWrapper;
import ui.widget.ViewGroup;
import widget.EventSink;
import widget.Element;

/**
 * Shows one view group, put in through its content, over an overlay that fills the whole view; the
 * overlay starts clear, and whoever puts a view in sets its colour.
 */
public final class Clock extends SimpleViewBase {
	/**
	 * Panel type 0, next to the file list (1) and file selector (2), whose descriptors are kinds 28
	 * and 29; kind 27 is the content pane host's, so the two share it.
	 */
	public static final ComponentFactory2 TYPE_ID = ContentPaneHost.TYPE_ID;

	public final Content content;
	public final SolidRect overlay;

	public Clock(IconLinkResolver aResources) {
		super(aResources);
		this.overlay = new SolidRect(0);
		this.content = new Content(this.overlay);
	}

	@Override
	public Element getTarget() {
		return this.content;
	}

	/**
	 * Holds the shown view and fills its bounds with the overlay colour before drawing it.
	 */
	public static final class Content extends ContentWrapper {
		public final SolidRect overlay;

		public Content(SolidRect overlay) {
			super(NoOpListener.INSTANCE);
			this.overlay = overlay;
		}

		public void setView(ViewGroup view) {
			setSingleChild(view);
		}

		@Override
		public void render(Batch batch) {
			this.overlay.drawRegionTimed(batch, 0, 0, this.width, this.height, 0L);
			super.render(batch);
		}

		@Override
		public void attachTo(EventSink sink) {
			// The style stays the one given at construction; the shown view attaches itself.
			if (this.child != null) {
				this.child.attachTo(sink);
			}
		}

		@Override
		public Listener getSpec() {
			return (NoOpListener) super.getChildModel();
		}

		@Override
		public ChainedPairPredicate getContentModel() {
			return (NoOpListener) super.getChildModel();
		}
	}
}
