package app.ui2;

import app.editor.AbstractFontRenderer;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.IconFactory;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

/**
 * The home screen's status bar view: the box that the status bar panel shows.
 */
public final class StatusService extends ViewBase {

	/** The key a resolver builds this view for. */
	public static final AbstractFontRenderer KEY = new AbstractFontRenderer(10) {
		@Override
		public IconFactory createLayout() {
			return new IconFactory<StatusService>() {
				@Override
				public StatusService create(IconLinkResolver resolver) {
					return new StatusService(resolver);
				}

				@Override
				public AbstractFontRenderer getType() {
					return KEY;
				}
			};
		}
	};

	public final LinearLayout content = GameBase.verticalBox(4);

	public StatusService(IconLinkResolver resolver) {
		super(resolver);
	}

	@Override
	public final Element getTarget() {
		return this.content;
	}
}
