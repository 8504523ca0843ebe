package app.bundles.ui;

import app.editor.AbstractFontRenderer;
import app.model4.LinearLayout;
import app.modpack.DownloadEntry;
import app.ui13.GameBase;
import icons.IconFactory;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

/**
 * The banner of a map download: the entry whose progress it shows, and the last progress value
 * shown (Integer.MIN_VALUE while none is). Pooled, so whoever obtains it sets both anew.
 */
public final class DownloadBannerModel extends ViewBase {

	/** The type the pool builds this banner for. */
	public static final AbstractFontRenderer KIND = new AbstractFontRenderer(10) {
		@Override
		public IconFactory createLayout() {
			return new IconFactory<DownloadBannerModel>() {
				@Override
				public DownloadBannerModel create(IconLinkResolver resolver) {
					return new DownloadBannerModel(resolver);
				}

				@Override
				public AbstractFontRenderer getType() {
					return KIND;
				}
			};
		}
	};

	public DownloadEntry entry;
	public int lastValue;
	public final LinearLayout content = GameBase.verticalBox(4);

	public DownloadBannerModel(IconLinkResolver resolver) {
		super(resolver);
	}

	@Override
	public final Element getTarget() {
		return this.content;
	}
}
