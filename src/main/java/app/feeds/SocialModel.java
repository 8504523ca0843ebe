package app.feeds;

import app.asset.Holder;
import app.editor.AbstractFontRenderer;
import app.profile2.SocialScreen;
import icons.IconFactory;
import icons.IconLinkResolver;

/**
 * The social page of a clan screen, built through a resolver for that screen: the profile social
 * page, for the session that loader holds, with the feed that feedRef holds, built with the same
 * resolver.
 */
public final class SocialModel extends SocialScreen {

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

	/** Holds the {@link SocialFeed} of the page, built with the page's resolver. */
	public final Holder feedRef;

	public SocialModel(IconLinkResolver resolver) {
		super();
		this.feedRef = new Holder(new SocialFeed(resolver));
	}
}
