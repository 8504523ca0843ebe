package app.feeds;

import app.asset.Holder;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import icons.IconFactory;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * The social page of a clan screen: it shows the feed that feedRef holds, built with the same
 * resolver, for the session that provider holds.
 */
public final class SocialModel extends ViewBase {

	/** The key a resolver builds this page for. */
	public static final AbstractFontRenderer KEY = new AbstractFontRenderer(10) {
		@Override
		public IconFactory createLayout() {
			return new IconFactory<SocialModel>() {
				@Override
				public SocialModel create(IconLinkResolver resolver) {
					return new SocialModel(resolver);
				}

				@Override
				public AbstractFontRenderer getType() {
					return KEY;
				}
			};
		}
	};

	/** The session the page is shown for; set by the screen that shows it. */
	public ComponentProvider provider;

	/** Holds the {@link SocialFeed} that the page shows. */
	public final Holder feedRef;

	public SocialModel(IconLinkResolver resolver) {
		super(resolver);
		this.feedRef = new Holder(new SocialFeed(resolver));
	}

	@Override
	public Element getTarget() {
		return ((SocialFeed) this.feedRef.value).getTarget();
	}

	@Override
	public void drawTo(Widget widget, int x, int y) {
		((SocialFeed) this.feedRef.value).drawTo(widget, x, y);
	}
}
